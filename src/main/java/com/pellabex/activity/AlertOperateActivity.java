/*
 * Lets the user check alert rows and mark them read or delete them in bulk. initEvent takes the
 * rows, clicked position, page index and a flag from the intent bean, pre-checks the clicked row
 * and shows the list through handlerData, which also wires load-more so requestServer fetches
 * later pages from one of two endpoints chosen by the flag. Every row's isCheck lives in
 * adapterList, which the adapter, the select-all box and both actions read; notifyTopHint keeps
 * the box in step with the rows. Mark-read and delete send the checked ids with a type code, and
 * results go out on EventBus.
 */
package com.pellabex.activity;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.adapter.AlertFragmentAdapter;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.AlertBean;
import com.pellabex.bean.AlertOperateIntentBean;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.event.AlertUnreadEvent;
import com.pellabex.event.AlertWarnUnreadEvent;
import com.pellabex.event.MsgOperateEvent;
import com.pellabex.json.AlertJson;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.okhttp.OkManger;
import com.pellabex.okhttp.RequestFactory;
import com.pellabex.url.Url;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.CToast;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息批量操作
 * 页面
 *
 */

public class AlertOperateActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AlertFragmentAdapter.AlertFragmentAdapterListener {
    /*
     * view
     * */
    private RecyclerView mRecyclerView;
    /**
     * recyclerView适配器
     */
    private AlertFragmentAdapter baseAdapter;
    /**
     * Select-all toggle; its state is recomputed from the rows by notifyTopHint, and toggling it
     * by hand checks or unchecks every row.
     */
    private CheckBox topCheckBoxAll;
    /**
     * 缺省页控制器
     */
    private LoadingAndRetryManager loadingAndRetryManager;
    /*
     * 其他
     * */
    private AlertOperateIntentBean alertOperateIntentBean;
    /**
     * data
     * 列表基础数据源
     */
    private List<AlertBean.AlertRowsDto> adapterList = new ArrayList<>();
    /**
     * 未读消息
     */
    private int unRead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_operate_layout;
    }

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected void release() {

    }

    @Override
    protected void initWidget() {
        findViewById(R.id.msg_operate_read).setOnClickListener(this);
        findViewById(R.id.msg_operate_delete).setOnClickListener(this);
        topCheckBoxAll = findViewById(R.id.msg_operate_tv_all);
        topCheckBoxAll.setOnCheckedChangeListener(this);
        findViewById(R.id.msg_operate_tv_cancel).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.msg_operate_rv);
        // handlerData calls showContent on this manager before filling rows, and requestServer
        // switches it to loading or retry.
        loadingAndRetryManager = initLoadingAndRetryManager(mRecyclerView);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initEvent() {
        // The rest of the class reads this bean's list, clickPosition, pageIntentIndex and
        // fragmentFlag, so the extra must be present.
        alertOperateIntentBean = (AlertOperateIntentBean) getIntent().getSerializableExtra("msg_operate_intent");
        // Starting from the caller's page index makes the first load-more ask for the page after
        // those passed in, e.g. pageIntentIndex 3 leads to a request for page 4.
        pageIndex = alertOperateIntentBean.pageIntentIndex;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        setNeedCancelHttp(false);
        // 默认选中点击进入的那一条
        for (int i = 0; i < alertOperateIntentBean.adapterList.size(); i++) {
            // Only the row at clickPosition is forced checked; the others keep whatever isCheck
            // they arrived with, and an out-of-range position checks nothing.
            if (i == alertOperateIntentBean.clickPosition) {
                alertOperateIntentBean.adapterList.get(i).isCheck = true;
            }
        }
        // STATUS_DEFAULT clears adapterList before copying the intent rows in, so the adapter
        // starts with exactly the caller's rows.
        handlerData(alertOperateIntentBean.adapterList, Constants.RequestStatus.STATUS_DEFAULT.name());
        // The scroll is posted 1500 ms later instead of running now, after handlerData has set the
        // adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(alertOperateIntentBean.clickPosition);
            }
        }, 1500);
    }

    /**
     * 请求列表数据
     *
     * @param requestStatus 请求状态
     */
    private void requestServer(String requestStatus) {
        // A "more" request advances pageIndex and any other status restarts at page 1, e.g.
        // pageIndex 4 becomes 5 for more and 1 for refresh; handlerData's rule matches, appending
        // only for "more".
        if (StatusUtil.isRequestMore(requestStatus)) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        // Only the default status shows the full-screen loading view; refresh and more keep the
        // list visible.
        if (StatusUtil.isRequestDefault(requestStatus)) {
            loadingAndRetryManager.showLoading();
        }
        AlertJson alertJson = new AlertJson();
        String path;
        // Flag "1" posts page and limit to the alert endpoint; any other flag posts to the
        // subscription endpoint with groupType "7" added.
        if (alertOperateIntentBean.fragmentFlag.equals("1")) {
            alertJson.page = pageIndex;
            // 每页最多展示100条，根据分页加载
            alertJson.limit = Constants.PAGE_SIZE;
            path = Url.MSG_ALERT;
        } else {
            alertJson.page = pageIndex;
            // 每页最多展示100条，根据分页加载
            alertJson.limit = Constants.PAGE_SIZE;
            alertJson.groupType = "7";
            path = Url.ELEMENT_SUBSCRIPTION;
        }
        OkManger.post(RequestFactory.createJsonRequest(Url.hostJoin(path),
                AlertOperateActivity.this, JsonUtil.parseBeanToJsonIgnore(alertJson)), new JsonCallBack<AlertBean>(AlertBean.class) {
            @Override
            public void onSuccess(Response<AlertBean> response) {
                // A null response, body or data is ignored, leaving the rows, pageIndex and
                // load-more footer as they were.
                if (response != null && response.body() != null && response.body().data != null) {
                    handlerData(response.body().data.rows, requestStatus);
                    // The two endpoints report the unread count in different fields, unreadNum for
                    // flag "1" and unread otherwise, and the count goes out on the matching event
                    // type.
                    unRead = alertOperateIntentBean.fragmentFlag.equals("1") ? response.body().data.unreadNum : response.body().data.unread;
                    if (alertOperateIntentBean.fragmentFlag.equals("1")) {
                        EventBus.getDefault().post(new AlertUnreadEvent(unRead));
                    } else {
                        EventBus.getDefault().post(new AlertWarnUnreadEvent(unRead));
                    }
                }
            }

            @Override
            public void onError(Response<AlertBean> response) {
                super.onError(response);
                // A failed default or refresh request shows the retry view. A failed "more"
                // request keeps the rows already loaded and shows the footer's retry.
                if (!StatusUtil.isRequestMore(requestStatus)) {
                    if (loadingAndRetryManager != null) {
                        loadingAndRetryManager.showRetry();
                    }
                } else {
                    // Undo the increment made at the start of requestServer so the footer's retry
                    // asks for the same page again.
                    pageIndex--;
                    baseAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void serverStr(String serverStr) {
                super.serverStr(serverStr);
            }
        });
    }


    /**
     * 刷新列表数据
     *
     * @param list 本次数据
     * @param requestStatus      请求状态
     */
    private void handlerData(List<AlertBean.AlertRowsDto> list, String requestStatus) {
        // Showing content first replaces a loading or retry view left by an earlier request.
        loadingAndRetryManager.showContent();
        //清除
        if (!StatusUtil.isRequestMore(requestStatus)) {
            // Any status other than "more" replaces the rows; "more" appends the new page after
            // them.
            adapterList.clear();
        }
        //添加
        adapterList.addAll(list);
        // The adapter is created once with adapterList; later loads only change adapterList and
        // notify.
        if (baseAdapter == null) {
            // Flag "2" uses the element row layout, any other flag the alert layout.
            if (alertOperateIntentBean.fragmentFlag.equals("2")) {
                baseAdapter = new AlertFragmentAdapter(R.layout.item_fragment_element_layout, adapterList, true);
            } else {
                baseAdapter = new AlertFragmentAdapter(R.layout.item_fragment_alert_layout, adapterList, true);
            }
            mRecyclerView.setAdapter(baseAdapter);
            //设置接口监听
            baseAdapter.setAlertFragmentAdapterListener(this);
        } else {
            baseAdapter.notifyDataSetChanged();
        }
        // 是否有下一页和是否要隐藏加载更多
        BaseLoadMoreModule baseLoadMoreModule = baseAdapter.getLoadMoreModule();
        if (baseLoadMoreModule != null) {
            // Load-more is wired for any "more" result or a page of at least 6 rows; a shorter
            // first page disables it. For example a default load of 4 rows turns it off, while 10
            // rows completes it and, when 10 is below PAGE_SIZE, also marks it ended.
            if (StatusUtil.isRequestMore(requestStatus) || list.size() >= 6) {
                // 本次加载完成
                baseLoadMoreModule.loadMoreComplete();
                if (list.size() < Constants.PAGE_SIZE) {
                    // 没有更多数据
                    baseLoadMoreModule.loadMoreEnd();
                }
                //加载更多回调
                baseLoadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        requestServer(Constants.RequestStatus.STATUS_MORE.name());
                    }
                });
            } else {
                //设置是否可以加载更多
                baseLoadMoreModule.setEnableLoadMore(false);
            }
        }
        // Rows may have arrived checked or been replaced, so the select-all state is recomputed.
        notifyTopHint();
    }

    @Override
    public void onClick(View v) {
        // isSelect is true when at least one row is checked; read and delete need it, cancel
        // ignores it.
        boolean isSelect = false;
        for (AlertBean.AlertRowsDto alertRowsDto : adapterList) {
            if (alertRowsDto.isCheck) {
                isSelect = true;
            }
        }
        switch (v.getId()) {
            case R.id.msg_operate_tv_cancel://返回
                finish();
                break;
            case R.id.msg_operate_read://标记已读
                if (!isSelect) {
                    CToast.showToast(UIHelper.takeString(this, R.string.select_msg));
                    return;
                }
                // deleteMsg uses the same ids and the same flag-to-type mapping: "2" for flag "1",
                // "3" otherwise.
                Map<String, Object> msgParams = new HashMap<>();
                msgParams.put("ids", getCheckIdList());
                if (alertOperateIntentBean.fragmentFlag.equals("1")) {
                    msgParams.put("type", "2");
                } else {
                    msgParams.put("type", "3");
                }
                Api.sendMsgRead(msgParams, new JsonCallBack<CommonBean>(CommonBean.class) {
                    @Override
                    public void onSuccess(Response<CommonBean> response) {
                        EventBus.getDefault().post(new MsgOperateEvent(true, true));
                    }
                });
                // Rows are marked read locally right after the request is sent, without waiting
                // for its callback; only a successful callback also posts MsgOperateEvent.
                for (AlertBean.AlertRowsDto alertRowsDto : adapterList) {
                    //选中的标记为已读
                    if (alertRowsDto.isCheck) {
                        alertRowsDto.msgStatus = Constants.BoolStatus.bool_true.code;
                    }
                }
                baseAdapter.notifyDataSetChanged();
                break;
            case R.id.msg_operate_delete://删除消息
                if (!isSelect) {
                    CToast.showToast(UIHelper.takeString(this, R.string.select_msg));
                    return;
                }
                // Deletion runs only on confirm; cancel does nothing and keeps the selection.
                new CustomDialog().showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert),
                        UIHelper.takeString(this, R.string.confirm_delete))
                        .setCustomDialogListener(new CustomDialog.CustomDialogListener() {

                            @Override
                            public void CustomDialogOnclickConfirm() {
                                deleteMsg();
                            }

                            @Override
                            public void CustomDialogOnclickCancel() {
                            }
                        });
                break;
        }
    }


    /**
     * 删除消息
     */
    private void deleteMsg() {
        loadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("ids", getCheckIdList());
        if (alertOperateIntentBean.fragmentFlag.equals("1")) {
            //报警
            params.put("type", "2");
        } else {
            //预警
            params.put("type", "3");
        }
        Api.sendMsgDelete(params, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response response) {
                // The titles are read here, before removeAll, while the deleted rows are still in
                // adapterList and checked.
                Api.sendServerOperateLog(Constants.recordPageName.msg.name(), Constants.SERVER_LOG_DELETE, "",
                        "Batch operation, please refer to the details!",
                        "Deleted the obj named " + getCheckTitleList().toString());
                loadingDialog.hide();
                EventBus.getDefault().post(new MsgOperateEvent(true, true));
                // Removing locally updates the list at once; the refresh then reloads page 1 and
                // replaces adapterList entirely.
                adapterList.removeAll(getCheckItemList());
                baseAdapter.notifyDataSetChanged();
                //刷新
                requestServer(Constants.RequestStatus.STATUS_REFRESH.name());
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                // On failure only the dialog closes; rows and their checks stay, so the user can
                // try again.
                loadingDialog.hide();
            }
        });
    }

    /**
     * 刷新topHint
     */
    private void notifyTopHint() {
        //数据源变化更新页面
        boolean checkAll = true;
        // An empty list leaves checkAll true, so the box shows checked with the cancel-select-all
        // text.
        for (AlertBean.AlertRowsDto alertRowsDto : adapterList) {
            if (!alertRowsDto.isCheck) {
                checkAll = false;
            }
        }
        // The listener is detached while setting the state; otherwise onCheckedChanged would fire
        // and overwrite every row's isCheck, e.g. unchecking one row would clear all the others.
        topCheckBoxAll.setOnCheckedChangeListener(null);
        topCheckBoxAll.setChecked(checkAll);
        topCheckBoxAll.setText(UIHelper.takeString(this, topCheckBoxAll.isChecked() ? R.string.cancel_select_all : R.string.select_all));
        topCheckBoxAll.setOnCheckedChangeListener(this);
    }

    /**
     * Runs for user toggles of select-all: every row takes the new state and the box is
     * relabelled. notifyTopHint's own changes don't reach here because it removes the listener
     * first.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setText(UIHelper.takeString(this, isChecked ? R.string.cancel_select_all : R.string.select_all));
        for (AlertBean.AlertRowsDto alertRowsDto : adapterList) {
            alertRowsDto.isCheck = isChecked;
        }
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * 获取选中的id
     *
     * @return ids
     */
    private List<String> getCheckIdList() {
        // Ids of checked rows in list order; empty when none is checked, though onClick stops that
        // case before either action.
        List<String> ids = new ArrayList<>();
        for (AlertBean.AlertRowsDto alertRowsDto : adapterList) {
            if (alertRowsDto.isCheck) {
                ids.add(alertRowsDto.id);
            }
        }
        return ids;
    }

    /**
     * 获取选中的Title
     */
    private List<String> getCheckTitleList() {
        List<String> titles = new ArrayList<>();
        for (AlertBean.AlertRowsDto alertRowsDto : adapterList) {
            if (alertRowsDto.isCheck) {
                titles.add(alertRowsDto.msgTitle);
            }
        }
        return titles;
    }

    /**
     * 获取选中的实体类
     */
    private List<AlertBean.AlertRowsDto> getCheckItemList() {
        List<AlertBean.AlertRowsDto> itemList = new ArrayList<>();
        for (AlertBean.AlertRowsDto alertRowsDto : adapterList) {
            if (alertRowsDto.isCheck) {
                itemList.add(alertRowsDto);
            }
        }
        return itemList;
    }

    /**
     * 适配器Check监听
     */
    @Override
    public void msgAllUnreadMarkedAdapterCheckListener() {
        // The adapter calls this when a single row's check changes, so select-all follows per-row
        // edits.
        notifyTopHint();
    }

    /**
     * Item click, long click and swipe delete from the adapter do nothing on this screen.
     */
    @Override
    public void AlertFragmentAdapterItemClickListener(int clickPosition) {

    }

    @Override
    public void AlertFragmentAdapterItemLongClickListener(int clickPosition) {

    }

    @Override
    public void AlertFragmentAdapterSwipeDeleteListener(int position) {
    }
}
