/*
 * Shows a message list in batch-selection mode, seeded with the rows and page number passed in the
 * intent, and lets the user mark the checked rows important, mark them read, or delete them.
 * initEvent sends the passed rows through handlerData. handlerData fills the shared adapterList,
 * builds the adapter once and wires load-more, which calls requestServer; each fetched page comes
 * back through handlerData. Each row's isCheck flag holds the selection. The batch actions and the
 * header select-all box both read it from adapterList, and notifyTopHint keeps the box in step
 * with the rows. Successful server actions post MsgOperateEvent.
 */
package com.pellabex.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.adapter.MsgAllUnreadMarkedAdapter;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.MsgAllUnreadMarkedBean;
import com.pellabex.bean.MsgOperateIntentBean;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.event.MsgOperateEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.CToast;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Describe 批量操作
 */
public class MsgOperateActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MsgAllUnreadMarkedAdapter.MsgAllUnreadMarkedAdapterListener {

    private RecyclerView mRecyclerView;
    private MsgOperateIntentBean msgOperateIntentBean;
    private MsgAllUnreadMarkedAdapter baseAdapter;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Backing list handed to the adapter on creation, so rows are changed in place and then
     * followed by notifyDataSetChanged rather than by a new list.
     */
    private List<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> adapterList = new ArrayList<>();
    private CheckBox topCheckBoxAll;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_operate_layout;
    }

    @Override
    protected String getHeadTitle() {
        return null;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initWidget() {
        findViewById(R.id.msg_operate_mark).setOnClickListener(this);
        findViewById(R.id.msg_operate_read).setOnClickListener(this);
        findViewById(R.id.msg_operate_delete).setOnClickListener(this);
        topCheckBoxAll = findViewById(R.id.msg_operate_tv_all);
        topCheckBoxAll.setOnCheckedChangeListener(this);
        findViewById(R.id.msg_operate_tv_cancel).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.msg_operate_rv);
        loadingAndRetryManager = initLoadingAndRetryManager(mRecyclerView);

    }

    @Override
    protected void initEvent() {
        // pageIndex is taken from the intent so the first load-more continues after the page the
        // caller had already loaded, instead of starting again at page 1.
        msgOperateIntentBean = (MsgOperateIntentBean) getIntent().getSerializableExtra("msg_operate_intent");
        pageIndex = msgOperateIntentBean.pageIntentIndex;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setNeedCancelHttp(false);
        // Pre-checks only the row the user opened this screen from. If clickPosition is outside
        // the list, no row starts checked.
        for (int i = 0; i < msgOperateIntentBean.adapterList.size(); i++) {
            if (i == msgOperateIntentBean.clickPosition) {
                msgOperateIntentBean.adapterList.get(i).isCheck = true;
            }
        }
        // STATUS_DEFAULT is not a load-more, so handlerData clears adapterList before adding these
        // rows.
        handlerData(msgOperateIntentBean.adapterList, Constants.RequestStatus.STATUS_DEFAULT.name());
        mRecyclerView.scrollToPosition(msgOperateIntentBean.clickPosition);
    }

    @Override
    protected void release() {

    }

    /**
     * Load-more asks for the next page. Every other status restarts at page 1, and only the
     * default status shows the full-screen loading view. Results arrive through handlerData with
     * the same status.
     */
    private void requestServer(final String requestStatus) {
        if (StatusUtil.isRequestMore(requestStatus)) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        if (StatusUtil.isRequestDefault(requestStatus))
            loadingAndRetryManager.showLoading();
        Api.requestMsgList(this, pageIndex, msgOperateIntentBean.searchStr, msgOperateIntentBean.fragmentFlag, new JsonCallBack<MsgAllUnreadMarkedBean>(MsgAllUnreadMarkedBean.class) {

            @Override
            public void onSuccess(Response<MsgAllUnreadMarkedBean> response) {
                // A response without a body or data is dropped silently, leaving the list and
                // load-more footer as they were.
                if (response != null && response.body() != null && response.body().data != null) {
                    handlerData(response.body().data.rows, requestStatus);
                }
            }

            @Override
            public void onError(Response<MsgAllUnreadMarkedBean> response) {
                super.onError(response);
                // A failed load-more steps pageIndex back and shows the footer's retry, so the next
                // attempt asks for the same page again. Other failures show the retry view instead.
                if (!StatusUtil.isRequestMore(requestStatus)) {
                    loadingAndRetryManager.showRetry();
                } else {
                    pageIndex--;
                    baseAdapter.getLoadMoreModule().loadMoreFail();
                }
            }
        });
    }

    /**
     * Merges a page into adapterList and sets the paging state. A non-load-more call replaces the
     * list, and the adapter and its listener are created only on the first call. For example, an
     * initial list of 4 rows disables load-more, because fewer than 6 rows fit on screen. A
     * load-more page with fewer rows than Constants.PAGE_SIZE marks paging as ended. Either way
     * the header checkbox is recomputed at the end.
     */
    private void handlerData(List<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> list, final String requestStatus) {
        loadingAndRetryManager.showContent();
        if (!StatusUtil.isRequestMore(requestStatus)) {
            adapterList.clear();
        }
        adapterList.addAll(list);
        if (baseAdapter == null) {
            baseAdapter = new MsgAllUnreadMarkedAdapter(R.layout.item_msg_layout, adapterList, true);
            mRecyclerView.setAdapter(baseAdapter);
            baseAdapter.setOnMsgAllUnreadMarkedAdapterListener(this);
        } else {
            baseAdapter.notifyDataSetChanged();
        }

        if (baseAdapter.getLoadMoreModule() != null) {
            BaseLoadMoreModule baseLoadMoreModule = baseAdapter.getLoadMoreModule();
            // Uses the incoming page size, not the total list size. A short page disables
            // load-more only when it is not itself a load-more result.
            if (!StatusUtil.isRequestMore(requestStatus) && list.size() < 6) {
                baseLoadMoreModule.setEnableLoadMore(false);
            } else {
                baseLoadMoreModule.loadMoreComplete();
                if (list.size() < Constants.PAGE_SIZE)
                    baseLoadMoreModule.loadMoreEnd();
                baseLoadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        requestServer(Constants.RequestStatus.STATUS_MORE.name());
                    }
                });
            }
        }
        notifyTopHint();
    }

    @Override
    public void onClick(View v) {
        // True if at least one row is checked. The three batch actions below refuse to run without
        // it.
        boolean isCheck = false;
        for (MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows bean : adapterList) {
            if (bean.isCheck) {
                isCheck = true;
            }
        }
        switch (v.getId()) {
            case R.id.msg_operate_mark://标记重要
                if (!isCheck) {
                    CToast.showToast(UIHelper.takeString(this, R.string.select_msg));
                    return;
                }
                Api.sendMsgMark(getCheckIdList(), true, new JsonCallBack<CommonBean>(CommonBean.class) {

                    @Override
                    public void onSuccess(Response<CommonBean> response) {
                        Api.sendServerOperateLog(Constants.recordPageName.msg.name(), Constants.SERVER_LOG_MARK, "", "Batch operation, please refer to the details!",
                                getCheckTitleList() + " is important");
                        EventBus.getDefault().post(new MsgOperateEvent(true, false));

                    }
                });
                // The rows are updated locally right after the request is sent, without waiting
                // for the response, so the list changes even if the server call fails.
                for (MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows bean : adapterList) {
                    if (bean.isCheck) {
                        bean.msgLevel = Constants.BoolStatus.bool_true.code;
                    }
                }
                baseAdapter.notifyDataSetChanged();
                break;
            case R.id.msg_operate_read://标记已读
                if (!isCheck) {
                    CToast.showToast(UIHelper.takeString(this, R.string.select_msg));
                    return;
                }
                Map<String, Object> readParams = new HashMap<>();
                readParams.put("ids", getCheckIdList());
                readParams.put("type", "1");
                Api.sendMsgRead(readParams, new JsonCallBack<CommonBean>(CommonBean.class) {
                    @Override
                    public void onSuccess(Response<CommonBean> response) {
                        EventBus.getDefault().post(new MsgOperateEvent(true, false));
                    }
                });
                for (MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows bean : adapterList) {
                    if (bean.isCheck) {
                        bean.msgStatus = Constants.BoolStatus.bool_true.code;
                    }
                }
                baseAdapter.notifyDataSetChanged();
                break;
            case R.id.msg_operate_delete://删除
                if (!isCheck) {
                    CToast.showToast(UIHelper.takeString(this, R.string.select_msg));
                    return;
                }
                // Deletion happens only after the user confirms in the dialog; cancelling leaves
                // everything unchanged.
                CustomDialog customDialog = new CustomDialog();
                customDialog.showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert), UIHelper.takeString(this, R.string.confirm_delete)).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void CustomDialogOnclickConfirm() {
                        deleteMsg();
                    }

                    @Override
                    public void CustomDialogOnclickCancel() {

                    }
                });
                break;
            case R.id.msg_operate_tv_cancel://取消
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Sends the checked ids for deletion. On success it logs and removes the checked rows locally,
     * then reloads from the server.
     */
    private void deleteMsg() {
        loadingDialog.show();
        Map<String, Object> deleteParams = new HashMap<>();
        deleteParams.put("ids", getCheckIdList());
        deleteParams.put("type", "1");
        Api.sendMsgDelete(deleteParams, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response response) {
                // The titles are read before removeAll runs. Swapping the order would log an empty
                // list, because the deleted rows would no longer be in adapterList.
                Api.sendServerOperateLog(Constants.recordPageName.msg.name(), Constants.SERVER_LOG_DELETE, "", "Batch operation, please refer to the details!",
                        "Deleted the obj named " + getCheckTitleList().toString());
                loadingDialog.hide();
                EventBus.getDefault().post(new MsgOperateEvent(true, false));
                // getCheckItemList is built from the same checked flags, so exactly the rows that
                // were sent for deletion are removed.
                adapterList.removeAll(getCheckItemList());
                baseAdapter.notifyDataSetChanged();
                requestServer(Constants.RequestStatus.STATUS_REFRESH.name());
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }

    /**
     * The box is checked only when every row is checked. An empty list leaves isAllCheck true, so
     * it shows as checked with the cancel-select-all text.
     */
    private void notifyTopHint() {
        boolean isAllCheck = true;
        for (MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows bean : adapterList) {
            if (!bean.isCheck) {
                isAllCheck = false;
            }
        }
        // The listener is detached while setting the state. Otherwise onCheckedChanged would fire
        // and overwrite every row's isCheck with the header value, undoing a single-row change.
        topCheckBoxAll.setOnCheckedChangeListener(null);
        topCheckBoxAll.setChecked(isAllCheck);
        topCheckBoxAll.setText(UIHelper.takeString(this, topCheckBoxAll.isChecked() ? R.string.cancel_select_all : R.string.select_all));
        topCheckBoxAll.setOnCheckedChangeListener(this);
    }

    @Override
    public void msgAllUnreadMarkedAdapterCheckListener() {
        notifyTopHint();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setText(UIHelper.takeString(this, isChecked ? R.string.cancel_select_all : R.string.select_all));
        for (MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows bean : adapterList) {
            bean.isCheck = isChecked;
        }
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Collects ids in list order from rows whose isCheck is set. An empty result is possible, but
     * onClick stops before sending when nothing is checked.
     */
    private List<String> getCheckIdList() {
        List<String> stringList = new ArrayList<>();
        for (MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows bean : adapterList) {
            if (bean.isCheck) {
                stringList.add(bean.id);
            }
        }
        return stringList;
    }

    private List<String> getCheckTitleList() {
        List<String> stringList = new ArrayList<>();
        for (MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows bean : adapterList) {
            if (bean.isCheck) {
                stringList.add(bean.msgTitle);
            }
        }
        return stringList;
    }

    /**
     * Returns the row objects themselves, so removeAll in deleteMsg matches them against
     * adapterList.
     */
    private List<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> getCheckItemList() {
        List<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> itemList = new ArrayList<>();
        for (MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows bean : adapterList) {
            if (bean.isCheck) {
                itemList.add(bean);
            }
        }
        return itemList;
    }

}
