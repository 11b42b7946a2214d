/*
 * Shows the user's alert messages as a paged list. Page one is reloaded when the fragment becomes
 * visible, on pull-to-refresh, from the retry view and on a matching RefreshEvent. requestServer
 * posts a page number and size, and its onSuccess hands the rows to handlerData and publishes the
 * server's unread count. handlerData fills adapterList, builds the adapter on first use and sets
 * up load-more, which calls requestServer again with STATUS_MORE. Item taps, long presses and
 * swipe deletes come back from the adapter through its listener interface, and unRead is lowered
 * locally as unread rows are opened or deleted, with each change posted as an AlertUnreadEvent.
 */
package com.pellabex.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.AlertOperateActivity;
import com.pellabex.activity.WebViewActivity;
import com.pellabex.adapter.AlertFragmentAdapter;
import com.pellabex.base.BaseLazyFragment;
import com.pellabex.bean.AlertBean;
import com.pellabex.bean.AlertOperateIntentBean;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.event.AlertUnreadEvent;
import com.pellabex.event.MsgOperateEvent;
import com.pellabex.event.RefreshEvent;
import com.pellabex.event.RefreshHomeTotalUnreadEvent;
import com.pellabex.json.AlertJson;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.okhttp.OkManger;
import com.pellabex.okhttp.RequestFactory;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Url;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlertFragment extends BaseLazyFragment implements AlertFragmentAdapter.AlertFragmentAdapterListener {

    /**
     * The same list instance is handed to the adapter, so rows added or removed here appear once
     * the adapter is notified; it is also passed to AlertOperateActivity on a long press.
     */
    private List<AlertBean.AlertRowsDto> adapterList = new ArrayList<>();
    private AlertFragmentAdapter alertFragmentAdapter;
    private SwipeRefreshLayout srfRefresh;
    private RecyclerView recyclerView;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Unread alert count: replaced by unreadNum on each successful page load, then lowered by one
     * each time an unread row is opened or deleted.
     */
    private int unRead;

    /**
     * Starts a page-one request before any view exists; if it returns while recyclerView is still
     * null, onSuccess stops before touching the list.
     */
    public AlertFragment() {
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    /**
     * Runs each time the lazily loaded fragment is shown, so every showing starts a fresh page-one
     * request.
     */
    @Override
    protected void visibleFragment() {
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alert_layout;
    }

    @Override
    public void initWidget(View view) {
        srfRefresh = view.findViewById(R.id.fragment_alert_refresh);
        recyclerView = view.findViewById(R.id.fragment_alert_rv);
        // The loading view covers the list until handlerData swaps in the content or a failed
        // first page shows the retry view.
        loadingAndRetryManager = initLoadingAndRetryManager(recyclerView);
        loadingAndRetryManager.showLoading();
    }

    /**
     * Tapping retry asks for page one again, since only a failed page-one request shows the retry
     * view.
     */
    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        super.requestLoadingAndRetryManagerRetry();
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    /**
     * Reloads from page one only when the event both asks for an unread refresh and targets
     * alerts; any other RefreshEvent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (null == event) {
            return;
        }
        if (event.needRefreshUnread && event.isAlert) {
            requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgOperateEvent event) {
        if (null == event) {
            return;
        }
        if (event.needRefresh && event.isAlert) {

        }
    }

    @Override
    public void init() {

    }

    @Override
    public void initEvent() {
        // Paired with the unregister in release; without this registration the @Subscribe handlers
        // receive no events.
        EventBusUtil.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh also tells the home screen to recount its total unread, then reloads
        // page one; the spinner is stopped in onSuccess or onError.
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EventBus.getDefault().post(new RefreshHomeTotalUnreadEvent(true));
                requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
            }
        });
    }

    /**
     * Requests one page of alerts: STATUS_MORE moves to the next page, and any other status starts
     * over at page 1. Example: with pageIndex at 2, a load-more asks for page 3, and if that fails
     * onError sets it back to 2.
     */
    private void requestServer(final String requestStatus) {
        if (StatusUtil.isRequestMore(requestStatus)) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        AlertJson alertJson = new AlertJson();
        alertJson.page = pageIndex;
        alertJson.limit = Constants.PAGE_SIZE;
        OkManger.post(RequestFactory.createJsonRequest(Url.hostJoin(Url.MSG_ALERT), getContext(), JsonUtil.parseBeanToJsonIgnore(alertJson)), new JsonCallBack<AlertBean>(AlertBean.class) {
            @Override
            public void onSuccess(Response<AlertBean> response) {
                // The spinner is stopped before the null checks, so an empty or late response
                // still ends the refresh.
                if (srfRefresh != null) {
                    srfRefresh.setRefreshing(false);
                }
                if (null == response || null == response.body() || null == response.body().data || null == recyclerView) {
                    return;
                }
                handlerData(response.body().data.rows, requestStatus);
                // The unread count is taken from every successful response, including load-more
                // pages, and published to AlertUnreadEvent subscribers.
                unRead = response.body().data.unreadNum;
                EventBus.getDefault().post(new AlertUnreadEvent(unRead));
            }

            @Override
            public void onError(Response<AlertBean> response) {
                super.onError(response);
                // A failed first page shows the retry view. A failed next page rolls pageIndex
                // back and marks the load failed, so the following load-more asks for the same
                // page again.
                if (!StatusUtil.isRequestMore(requestStatus)) {
                    if (loadingAndRetryManager != null) {
                        loadingAndRetryManager.showRetry();
                    }
                } else {
                    pageIndex--;
                    alertFragmentAdapter.getLoadMoreModule().loadMoreFail();
                }
                if (srfRefresh != null) {
                    srfRefresh.setRefreshing(false);
                }
            }

            @Override
            public void serverStr(String str) {
                super.serverStr(str);
            }
        });
    }

    /**
     * Merges one page of rows into adapterList and sets up load-more; does nothing once the
     * fragment has no context.
     */
    private void handlerData(List<AlertBean.AlertRowsDto> data, String requestStatus) {
        if (getContext() == null) {
            return;
        }
        if (loadingAndRetryManager != null) {
            loadingAndRetryManager.showContent();
        }
        // A first-page load replaces the list, and a load-more appends to it.
        if (!StatusUtil.isRequestMore(requestStatus)) {
            adapterList.clear();
        }
        adapterList.addAll(data);
        // The adapter, its empty view and this fragment as its listener are set up once, on the
        // first page that arrives; later pages only notify the existing adapter.
        if (null == alertFragmentAdapter) {
            alertFragmentAdapter = new AlertFragmentAdapter(R.layout.item_fragment_alert_layout, adapterList, false);
            recyclerView.setAdapter(alertFragmentAdapter);

            View emptyView = View.inflate(getContext(), R.layout.empty_msg_layout, null);
            alertFragmentAdapter.setEmptyView(emptyView);
            alertFragmentAdapter.setAlertFragmentAdapterListener(this);
        } else {
            alertFragmentAdapter.notifyDataSetChanged();
        }
        if (alertFragmentAdapter.getLoadMoreModule() != null) {
            BaseLoadMoreModule loadMoreModule = alertFragmentAdapter.getLoadMoreModule();

            // A first page with fewer than five rows turns load-more off. Otherwise the pending
            // load is marked complete, a page shorter than PAGE_SIZE marks the end of the list,
            // and the listener fetches the next page when the load-more module fires.
            if (!StatusUtil.isRequestMore(requestStatus) && data.size() < 5) {
                loadMoreModule.setEnableLoadMore(false);
            } else {
                loadMoreModule.loadMoreComplete();
                if (data.size() < Constants.PAGE_SIZE) {
                    loadMoreModule.loadMoreEnd();
                }
                loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        requestServer(Constants.RequestStatus.STATUS_MORE.name());
                    }
                });
            }
        }
    }

    /**
     * Asks for confirmation, then deletes the alert at adapterPosition on the server and removes
     * it locally. The row is looked up when confirm is pressed, from the list as it stands then.
     */
    private void deleteMsgItem(final int adapterPosition) {
        if (getActivity() == null) {
            return;
        }
        new CustomDialog().showCustomDialog(getActivity(), UIHelper.takeString(getActivity(), R.string.dialog_alert), UIHelper.takeString(getActivity(), R.string.dialog_delete_hint))
                .setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void CustomDialogOnclickConfirm() {
                        final AlertBean.AlertRowsDto alertRowsDto = adapterList.get(adapterPosition);
                        List<String> list = new ArrayList<>();
                        list.add(alertRowsDto.id);
                        Map<String, Object> map = new HashMap<>();
                        // The request carries a list of ids holding only this alert's id, with
                        // type "2", the same type sent with read requests and web view intents.
                        map.put("ids", list);
                        map.put("type", "2");
                        Api.sendMsgDelete(map, new JsonCallBack<CommonBean>(CommonBean.class) {
                            @Override
                            public void onSuccess(Response response) {
                                // The operation log, the unread update and the local removal run
                                // only after the server reports success.
                                Api.sendServerOperateLog(Constants.recordPageName.msg.name(), Constants.SERVER_LOG_DELETE, alertRowsDto.id, alertRowsDto.msgTitle, "Deleted the obj named " + alertRowsDto.msgTitle);
                                // Deleting a row still marked unread lowers unRead and asks the
                                // home screen to recount its total.
                                if (!StatusUtil.isTrue(Integer.valueOf(alertRowsDto.msgStatus))) {
                                    unRead--;
                                    EventBus.getDefault().post(new AlertUnreadEvent(unRead));
                                    EventBus.getDefault().post(new RefreshHomeTotalUnreadEvent(true));
                                }
                                adapterList.remove(adapterPosition);
                                alertFragmentAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void CustomDialogOnclickCancel() {

                    }
                });
    }

    @Override
    public void msgAllUnreadMarkedAdapterCheckListener() {

    }

    /**
     * Unregisters from EventBus, matching the registration in initEvent.
     */
    @Override
    public void release() {
        EventBusUtil.unregister(this);
    }

    /**
     * Opens a tapped alert by parsing the row's extendField JSON string into a WebViewIntentBean.
     * An unread row is first marked read locally, and rows without a databoardId are then marked
     * read on the server instead of opening the web view. Any exception, such as a bad position or
     * a non-numeric msgStatus, is printed and ends the click.
     */
    @Override
    public void AlertFragmentAdapterItemClickListener(int position) {
        try {
            AlertBean.AlertRowsDto alertRowsDto = adapterList.get(position);
            // The cleaned string is parsed twice: into ExtendFieldDto for the named fields, and
            // into a map kept whole as serverExtendField.
            String extendField = alertRowsDto.extendField.replaceAll("\\\\", "");
            //提取删除掉 \ 符号的extendField
            AlertBean.ExtendFieldDto dto = JsonUtil.parseJsonToBean(extendField, AlertBean.ExtendFieldDto.class);
            // An empty or unreadable field reads as one without a board.
            if (dto == null) {
                dto = new AlertBean.ExtendFieldDto();
            }
            WebViewIntentBean intentBean = new WebViewIntentBean(dto.databoardId, dto.folderId, SingleUserBean.getInstance().getUserDto().tenantId, true, "2");
            intentBean.shopId = dto.shopId;
            intentBean.triggerTime = dto.triggerTime;
            intentBean.startTime = dto.startTime;
            intentBean.hisTop = dto.hisTop;
            intentBean.percent = dto.percent;
            intentBean.msgId = alertRowsDto.id;
            intentBean.isNotificationClick = false;//是消息列表点击进入
            intentBean.serverExtendField = JsonUtil.parseJsonToMap(extendField);
            intentBean.isWarn = false;
            intentBean.type = "2";
            intentBean.pageName = Constants.recordPageName.msg.name();
            // Only a row still unread changes here: it is set to read, redrawn, announced with
            // MsgOperateEvent(true, true) and taken off unRead.
            if (!StatusUtil.isTrue(Integer.valueOf(alertRowsDto.msgStatus))) {//未读更改状态;
                alertRowsDto.msgStatus = Constants.BoolStatus.bool_true.code;
                alertFragmentAdapter.notifyItemChanged(position);
                EventBus.getDefault().post(new MsgOperateEvent(true, true));
                unRead--;
                EventBus.getDefault().post(new AlertUnreadEvent(unRead));
            }
            // Without a board to open, only the read state is sent to the server. This request
            // goes out even when the row was already read.
            if (dto == null || TextUtils.isEmpty(dto.databoardId)) {
                List<String> list = new ArrayList<>();
                list.add(alertRowsDto.id);
                Map<String, Object> map = new HashMap<>();
                map.put("ids", list);
                map.put("type", "2");
                Api.sendMsgRead(map, new JsonCallBack<CommonBean>(CommonBean.class) {
                    @Override
                    public void onSuccess(Response<CommonBean> response) {

                    }
                });
                return;
            }
            // A row with a board opens WebViewActivity, and no read request is sent from here.
            SkipUtil.skipActivity(getContext(), WebViewActivity.class, "to_web_view_intent", intentBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void AlertFragmentAdapterItemLongClickListener(int position) {
        if (getActivity() == null) {
            return;
        }
        // The operate screen gets the current page number, the whole list and the pressed
        // position, tagged with fragment flag "1".
        AlertOperateIntentBean operateIntentBean = new AlertOperateIntentBean(pageIndex, adapterList, position);
        operateIntentBean.fragmentFlag = "1";
        SkipUtil.skipActivity(getActivity(), AlertOperateActivity.class, "msg_operate_intent", operateIntentBean);
    }

    @Override
    public void AlertFragmentAdapterSwipeDeleteListener(int position) {
        deleteMsgItem(position);
    }
}
