package com.pellabex.fragment;

import android.util.Log;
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
import com.pellabex.event.AlertWarnUnreadEvent;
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

/**
 * Lists alert subscription messages. Page 1 is reloaded on creation, on becoming visible, on
 * retry, on pull-to-refresh and on an alert RefreshEvent. unRead mirrors the server count and is
 * lowered locally on read and delete.
 */
public class AlertElementFragment extends BaseLazyFragment implements AlertFragmentAdapter.AlertFragmentAdapterListener {

    private SwipeRefreshLayout srfRefresh;
    private RecyclerView recyclerView;
    private List<AlertBean.AlertRowsDto> adapterList = new ArrayList<>();
    private AlertFragmentAdapter alertFragmentAdapter;
    private LoadingAndRetryManager loadingAndRetryManager;
    private int unRead;

    /**
     * The first request starts at construction, before initWidget has created any view.
     */
    public AlertElementFragment() {
        //创建时即请求一次数据
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    @Override
    protected void visibleFragment() {
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    @Override
    public void initWidget(View view) {
        srfRefresh = view.findViewById(R.id.fragment_alert_refresh);
        recyclerView = view.findViewById(R.id.fragment_alert_rv);
        loadingAndRetryManager = initLoadingAndRetryManager(recyclerView);
        // The loading view stays until handlerData shows content or onError shows retry.
        loadingAndRetryManager.showLoading();
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        super.requestLoadingAndRetryManagerRetry();
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // Events that arrive before initWidget has bound the views are dropped.
        if (srfRefresh == null || recyclerView == null || event == null) {
            return;
        }
        // Only refresh requests aimed at alerts reload this list.
        if (event.needRefreshUnread && event.isAlert) {
            requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MsgOperateEvent event) {
        if (event == null) {
            return;
        }
        if (event.needRefresh) {
        }
    }

    @Override
    public void initEvent() {
        // Registered here and unregistered in release; keep the two paired so events stop arriving
        // after release.
        EventBusUtil.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        srfRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//下拉刷新，同时更新总的未读数量
                // The home total is reloaded along with this list so the two counts agree.
                EventBus.getDefault().post(new RefreshHomeTotalUnreadEvent(true));
                requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
            }
        });
    }

    /**
     * 根据网络请求状态进行请求
     *
     * @param requestStatus 网络请求状态
     */
    private void requestServer(String requestStatus) {
        // Load-more moves to the next page; any other status restarts at page 1.
        if (StatusUtil.isRequestMore(requestStatus)) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }

        AlertJson json = new AlertJson();
        json.page = pageIndex;
        // Page size. handlerData treats a page shorter than 100 rows as the last one, so change
        // both values together.
        json.limit = Constants.PAGE_SIZE;
        json.groupType = "7";
        OkManger.post(RequestFactory.createJsonRequest(Url.hostJoin(Url.ELEMENT_SUBSCRIPTION), getContext(), JsonUtil.parseBeanToJsonIgnore(json)), new JsonCallBack<AlertBean>(AlertBean.class) {

            @Override
            public void onSuccess(Response<AlertBean> response) {
                // The spinner is stopped before the null check so an empty response still ends the
                // refresh.
                if (srfRefresh != null) {
                    srfRefresh.setRefreshing(false);
                }
                if (response == null || response.body() == null || response.body().data == null) {
                    return;
                }
                handlerData(response.body().data.rows, requestStatus);
                // The server count replaces any locally lowered value on every successful page,
                // load-more included.
                unRead = response.body().data.unread;
                EventBus.getDefault().post(new AlertWarnUnreadEvent(unRead));
                Log.e("okgo", "onSuccess: " + unRead);
            }

            @Override
            public void serverStr(String s) {
                super.serverStr(s);
            }

            @Override
            public void onError(Response<AlertBean> response) {
                super.onError(response);
                // A failed first page shows the retry view, while a failed load-more undoes the
                // increment and marks the load failed. For example, if page 3 fails, pageIndex
                // returns to 2 and the next load-more asks for page 3 again.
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
        });
    }


    /**
     * 处理服务器返回的数据 展现在adapter里面！
     *
     * @param list          服务器返回的数据
     * @param requestStatus 请求状态，STATUS_MORE 为上拉加载更多，其他为刷新
     */
    private void handlerData(List<AlertBean.AlertRowsDto> list, String requestStatus) {
        if (getContext() == null) {
            return;
        }
        if (loadingAndRetryManager != null) {
            loadingAndRetryManager.showContent();
        }
        BaseLoadMoreModule loadMoreModule;
        // A refresh replaces the rows and a load-more appends them. The same adapterList object is
        // kept because the adapter was built on it.
        if (!StatusUtil.isRequestMore(requestStatus)) {
            adapterList.clear();
        }
        adapterList.addAll(list);
        // The adapter is created once, on the first successful load; later loads only notify it.
        if (alertFragmentAdapter == null) {
            alertFragmentAdapter = new AlertFragmentAdapter(R.layout.item_fragment_element_layout, adapterList, false);
            recyclerView.setAdapter(alertFragmentAdapter);
            View view = View.inflate(getContext(), R.layout.empty_msg_layout, null);
            alertFragmentAdapter.setEmptyView(view);
            alertFragmentAdapter.setAlertFragmentAdapterListener(this);
        } else {
            alertFragmentAdapter.notifyDataSetChanged();
        }
        // Without a load-more module there is no paging to set up.
        if (alertFragmentAdapter.getLoadMoreModule() != null) {
            loadMoreModule = alertFragmentAdapter.getLoadMoreModule();
        } else {
            return;
        }
        if (!StatusUtil.isRequestMore(requestStatus)) {
            // A first page with fewer than 5 rows turns load-more off and returns before the
            // listener is attached.
            if (list.size() < 5) {
                loadMoreModule.setEnableLoadMore(false);//关闭自动加载更多
                return;
            }
        }
        loadMoreModule.loadMoreComplete();//完成这次加载更多；
        // A page shorter than the limit means there are no further pages. For example, 100 rows
        // keeps load-more open and 37 rows ends it.
        if (list.size() < Constants.PAGE_SIZE) {
            loadMoreModule.loadMoreEnd();
        }
        // The listener is set again on every load and always asks for the next page.
        loadMoreModule.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestServer(Constants.RequestStatus.STATUS_MORE.name());
            }
        });
    }

    private void deleteMsgItem(int adapterPosition) {
        if (getActivity() == null) {
            return;
        }
        new com.pellabex.dialog.CustomDialog().showCustomDialog(getActivity(),
                UIHelper.takeString(getActivity(), R.string.dialog_alert),
                UIHelper.takeString(getActivity(), R.string.dialog_delete_hint)).setCustomDialogListener(new com.pellabex.dialog.CustomDialog.CustomDialogListener() {
            @Override
            public void CustomDialogOnclickConfirm() {
                // The row is looked up by the position given when the dialog was opened.
                final AlertBean.AlertRowsDto alertRowsDto = adapterList.get(adapterPosition);
                List<String> idsList = new ArrayList<>();
                idsList.add(alertRowsDto.id);
                Map<String, Object> requestBody = new HashMap<>();
                requestBody.put("ids", idsList);
                requestBody.put("type", "3");
                Api.sendMsgDelete(requestBody, new JsonCallBack<CommonBean>(CommonBean.class) {
                    @Override
                    public void onSuccess(Response response) {
                        Api.sendServerOperateLog(Constants.recordPageName.msg.name(), Constants.SERVER_LOG_DELETE, alertRowsDto.id, alertRowsDto.msgTitle,
                                "Deleted the obj named " + alertRowsDto.msgTitle);
                        // Only an unread row lowers the count. msgStatus must parse as an integer,
                        // or Integer.valueOf throws.
                        if (!StatusUtil.isTrue(Integer.valueOf(alertRowsDto.msgStatus))) {//如果已读，则不更新数量
                            unRead--;
                            EventBus.getDefault().post(new AlertWarnUnreadEvent(unRead));
                            EventBus.getDefault().post(new RefreshHomeTotalUnreadEvent(true));
                        }
                        // The row leaves the list only after the server accepts the delete.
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
    public void init() {

    }

    @Override
    public void release() {
        EventBusUtil.unregister(this);
    }

    @Override
    public void msgAllUnreadMarkedAdapterCheckListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alert_layout;
    }

    @Override
    public void AlertFragmentAdapterItemClickListener(final int position) {
        final AlertBean.AlertRowsDto alertRowsDto = adapterList.get(position);
        // Every backslash is stripped so the escaped JSON parses. For example, {\"boardId\":\"1\"}
        // becomes {"boardId":"1"}.
        String extendField = alertRowsDto.extendField.replaceAll("\\\\", "");
        final AlertBean.ExtendFieldDto extendFieldDto = JsonUtil.parseJsonToBean(extendField, AlertBean.ExtendFieldDto.class);

        // The read state is set and the count lowered locally before the server is told, and the
        // read request's result is ignored.
        if (!StatusUtil.isTrue(Integer.valueOf(alertRowsDto.msgStatus))) {//如果是未读的，则点击后变为已读
            alertRowsDto.msgStatus = Constants.BoolStatus.bool_true.code;
            alertFragmentAdapter.notifyItemChanged(position);
            EventBus.getDefault().post(new MsgOperateEvent(true, true));
            unRead--;
            EventBus.getDefault().post(new AlertWarnUnreadEvent(unRead));
            List<String> idsList = new ArrayList<>();
            idsList.add(alertRowsDto.id);
            Map<String, Object> params = new HashMap<>();
            params.put("ids", idsList);
            params.put("type", "3");
            Api.sendMsgRead(params, new JsonCallBack<CommonBean>(CommonBean.class) {
                @Override
                public void onSuccess(Response<CommonBean> response) {

                }
            });//告诉服务器本次是把预警通知变为已读了
        }
        // An empty or unreadable extend field names no subscription to check, so nothing opens.
        if (extendFieldDto == null) {
            return;
        }

        // The web view opens only if the CHECK_VALID request for this subscribeId succeeds;
        // onError and elseCode never navigate.
        OkManger.post(RequestFactory.createJsonRequest(Url.hostJoin(Url.CHECK_VALID) + extendFieldDto.subscribeId, getContext(), ""), new JsonCallBack<CommonBean>(CommonBean.class) {

            @Override
            public void onSuccess(Response<CommonBean> response) {
                goToWebView(alertRowsDto, position, extendFieldDto, extendField);
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
            }

            @Override
            public void elseCode(CommonBean bean) {
                super.elseCode(bean);
                Log.e("okgo", "elseCode: " + bean.message);
            }
        });

    }

    private void goToWebView(AlertBean.AlertRowsDto alertRowsDto, int position,
                             AlertBean.ExtendFieldDto extendFieldDto, String extendField) {
        // Any exception while building the intent is printed and the page is not opened.
        try {
            WebViewIntentBean bean = new WebViewIntentBean(extendFieldDto.boardId, extendFieldDto.folderId, SingleUserBean.getInstance().getUserDto().tenantId,
                    true, "2");
            bean.shopId = extendFieldDto.shopId;
            bean.triggerTime = extendFieldDto.triggerTime;
            bean.startTime = extendFieldDto.startTime;
            bean.hisTop = extendFieldDto.hisTop;
            bean.percent = extendFieldDto.percent;
            bean.msgId = alertRowsDto.id;
            bean.isNotificationClick = false;
            // The whole cleaned extend field is forwarded as a map, besides the fields copied
            // above.
            bean.serverExtendField = JsonUtil.parseJsonToMap(extendField);
            bean.isWarn = true;
            bean.pageName = Constants.recordPageName.msg.name();
            bean.type = "3";
            SkipUtil.skipActivity(getContext(), WebViewActivity.class, "to_web_view_intent", bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void AlertFragmentAdapterItemLongClickListener(int position) {
        if (getActivity() == null) {
            return;
        }
        // The operate screen receives the current page index, the full list and the long-pressed
        // position.
        AlertOperateIntentBean bean = new AlertOperateIntentBean(pageIndex, adapterList, position);
        bean.fragmentFlag = "2";
        SkipUtil.skipActivity(getActivity(), AlertOperateActivity.class, "msg_operate_intent", bean);
    }

    @Override
    public void AlertFragmentAdapterSwipeDeleteListener(int position) {
        // A swipe delete still asks for confirmation before anything is sent.
        deleteMsgItem(position);
    }
}
