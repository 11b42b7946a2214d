/*
 * Shows the assets that arrive already checked in an intent bean and lets the user remove them one
 * by one, sending the remaining selection to the server after each removal. initEvent reads the
 * PropertySelectListIntentBean, keeps the checked entries in oldCheckList and puts a copy of them
 * in adapterList, and init binds the adapter to adapterList. Each delete tap removes the row, then
 * sendCheckServer compares oldCheckList with what is left and posts a PropertySelectListEvent when
 * the request succeeds. oldCheckList is never changed after setup, so each request is rebuilt from
 * the original selection.
 */
package com.pellabex.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.PropertySelectListIntentBean;
import com.pellabex.bean.PropertyTreeBean;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.event.PropertySelectListEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.BeanCloneUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc ：资产选择界面
 */
public class PropertySelectMangerActivity extends BaseActivity {



    private RecyclerView recyclerView;
    private BaseQuickAdapter<PropertyTreeBean.PropertyTreeChildren, BaseViewHolder> baseQuickAdapter;
    private PropertySelectListIntentBean propertySelectListIntentBean;
    /**
     * 用于数据传递保存原来的勾选资产集合
     */
    private ArrayList<PropertyTreeBean.PropertyTreeChildren> oldCheckList = new ArrayList<>();
    /**
     * 适配器集合
     */
    private ArrayList<PropertyTreeBean.PropertyTreeChildren> adapterList =new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_property_select_list_layout;
    }

    @Override
    protected String getHeadTitle() {
        return UIHelper.takeString(this, R.string.select_property);
    }

    @Override
    protected void initWidget() {
        recyclerView = findViewById(R.id.property_select_list_rv);
    }

    @Override
    protected void initEvent() {
        // The extra must be present and carry a non-null totalList and subscriptionDto, since both
        // are dereferenced with no null check here and in later callbacks.
        propertySelectListIntentBean = (PropertySelectListIntentBean) getIntent().getSerializableExtra("TO_PROPERTY_LIST_INTENT");
        //将总数据中原来就已经是被选中的状态重新赋值到结果集中
        for (PropertyTreeBean.PropertyTreeChildren propertyTreeChildren : propertySelectListIntentBean.totalList) {
            if (propertyTreeChildren.rolecheck) {
                oldCheckList.add(propertyTreeChildren);
            }
        }
        // adapterList is replaced with a copy from BeanCloneUtil, so removals made through the
        // adapter leave oldCheckList intact for the comparison in sendCheckServer.
        adapterList = BeanCloneUtil.cloneTo(oldCheckList);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }



    @Override
    protected void init() {

        // The adapter must be given this same adapterList instance: sendCheckServer reads
        // adapterList right after remove, so it only sees the deletion if the adapter edits that
        // list.
        baseQuickAdapter = new BaseQuickAdapter<PropertyTreeBean.PropertyTreeChildren, BaseViewHolder>(R.layout.item_property_select_list_layout, adapterList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, PropertyTreeBean.PropertyTreeChildren propertyTreeChildren) {
                baseViewHolder.setText(R.id.item_property_list_tv_content, propertyTreeChildren.name);
                //移除选中的资产，并重新请求加载订阅信息
                baseViewHolder.getView(R.id.item_property_list_iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseQuickAdapter.remove(baseViewHolder.getAdapterPosition());
                        LogUtil.e("111111==="+adapterList.size());
                        sendCheckServer();
                        //操作记录
                        Api.sendServerOperateLog(Constants.recordPageName.subscription.name(),Constants.SERVER_LOG_EDIT, propertySelectListIntentBean.subscriptionDto.subscriptionId,propertySelectListIntentBean.subscriptionDto.ruleName,propertyTreeChildren.name+" has been de-selected");

                    }
                });
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void release() {

    }




    /**
     * 发送给服务器已经改变了的资产选择数据
     */
    private void sendCheckServer() {
        // Collects the orgId of each original selection whose id still appears in adapterList;
        // matching is by id, but the server receives orgId. Example: original ids A, B and C with
        // B removed leaves adapterList holding A and C, so the list sent holds the orgIds of A and
        // C.
        List<String> serverOrgCheckList = new ArrayList<>();
        //获取本地存储原来的被选数据集合orgId
        for (PropertyTreeBean.PropertyTreeChildren oldCheck : oldCheckList) {
            //想要取消的属性集合默认为false
            boolean isContain = false;
            for (PropertyTreeBean.PropertyTreeChildren remaining : adapterList) {
                if (TextUtils.equals(remaining.id,oldCheck.id)) {
                    //如果adapter中还存在勾选，那么设置想要获取到的属性集合为true
                    isContain = true;
                }
            }
            //如果任然是勾选状态选中，那么设置原来的orgId
            if (isContain) {
                serverOrgCheckList.add(oldCheck.orgId);
            }
        }

        // Only success is handled: the event tells subscribers that the selection changed, while a
        // failed request leaves the list on screen already shortened and posts nothing.
        Api.sendSelectProperty(propertySelectListIntentBean.subscriptionDto.subscriptionId, "1", propertySelectListIntentBean.subscriptionDto.id, serverOrgCheckList, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                EventBus.getDefault().post(new PropertySelectListEvent(true));
            }

        });
    }
}
