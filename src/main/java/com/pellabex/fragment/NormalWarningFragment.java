/*
 * Loads the list of subscription rules from the server and shows each rule's name and on/off
 * status in a RecyclerView; tapping a rule opens PropertySelectActivity with that rule. init() is
 * the single loading path, reached from a swipe-to-refresh, from a retry in the loading manager,
 * and from a SubscribeEvent with needRefresh set. Every call shows the loading state, and the
 * callback then switches to content or retry and stops the refresh spinner. The adapter and
 * adapterList are shared state: the adapter is built once and later loads refill the same list.
 */
package com.pellabex.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.PropertySelectActivity;
import com.pellabex.base.BaseFragment;
import com.pellabex.bean.SubscriptionBean;
import com.pellabex.event.SubscribeEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 普通警告
 */
public class NormalWarningFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView tv_nodata2;

    /**
     * Created lazily on the first successful load; it holds adapterList itself, so later loads
     * change that list in place rather than replacing it.
     */
    private BaseQuickAdapter<SubscriptionBean.SubscriptionDto, BaseViewHolder> baseQuickAdapter;
    private List<SubscriptionBean.SubscriptionDto> adapterList = new ArrayList<>();
    private SwipeRefreshLayout element_srl_refresh;

    private LoadingAndRetryManager loadingAndRetryManager;

    @Override
    public void initWidget(View rootView) {
        recyclerView = rootView.findViewById(R.id.subscription_rv);
        tv_nodata2 = rootView.findViewById(R.id.tv_nodata2);
        element_srl_refresh = rootView.findViewById(R.id.element_srl_refresh);
        loadingAndRetryManager = initLoadingAndRetryManager(rootView.findViewById(R.id.subscription_root));
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        super.requestLoadingAndRetryManagerRetry();
        // A retry runs the same request as the first load.
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeEvent mEvent) {
        // Events without needRefresh are ignored, so only senders that set the flag trigger a
        // reload.
        if (mEvent != null && mEvent.needRefresh) {
            init();
        }
    }

    @Override
    public void initEvent() {
        // Registration here pairs with the unregister in release(); onEvent receives
        // SubscribeEvent only while registered.
        EventBusUtil.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        element_srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });
    }

    @Override
    public void init() {
        loadingAndRetryManager.showLoading();
        Api.requestBusiRules(getContext(), new JsonCallBack<SubscriptionBean>(SubscriptionBean.class) {
            @Override
            public void onSuccess(Response<SubscriptionBean> response) {
                loadingAndRetryManager.showContent();
                element_srl_refresh.setRefreshing(false);
                // A failed response, a missing body or a null data list goes to the else branch,
                // which only shows the no-data text and leaves the current list as it is.
                if (response.isSuccessful() && response.body() != null && response.body().data != null) {
                    // An empty list still counts as success: the list is cleared below and the
                    // no-data text is shown.
                    if (response.body().data.size() == 0) {
                        tv_nodata2.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata2.setVisibility(View.GONE);
                    }
                    // The list is cleared and refilled rather than reassigned, because the adapter
                    // keeps a reference to this same list object.
                    adapterList.clear();
                    adapterList.addAll(response.body().data);
                    if (baseQuickAdapter == null) {
                        baseQuickAdapter = new BaseQuickAdapter<SubscriptionBean.SubscriptionDto, BaseViewHolder>(R.layout.item_subscription_layout, adapterList) {
                            @Override
                            protected void convert(BaseViewHolder helper, SubscriptionBean.SubscriptionDto item) {
                                helper.setText(R.id.item_subscription_tv_name, item.ruleName);
                                helper.setText(R.id.item_subscription_tv_status, UIHelper.takeString(getContext(), item.flag ? R.string.sub_on : R.string.sub_off));
                                // Hides the divider on the last row only; with three rules,
                                // positions 0 and 1 show it and position 2 (size - 1) does not.
                                helper.setVisible(R.id.base_line_1, helper.getAdapterPosition() != adapterList.size() - 1);
                                // A missing id is only logged; the row is still shown and can
                                // still be tapped.
                                if (TextUtils.isEmpty(item.subscriptionId)) {
                                    LogUtil.e(item.ruleName + "这条服务器返回id为空！！！");
                                }
                            }
                        };
                        recyclerView.setAdapter(baseQuickAdapter);
                        baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Reads from adapterList, which is the adapter's own data, so the
                                // position maps directly to the tapped rule.
                                SubscriptionBean.SubscriptionDto subscriptionDto = adapterList.get(position);
                                SkipUtil.skipActivity(getContext(), PropertySelectActivity.class, "to_subscription_tree", subscriptionDto);
                            }
                        });
                    } else {
                        // Later loads only need a redraw, because adapterList was already refilled
                        // above.
                        baseQuickAdapter.notifyDataSetChanged();
                    }
                } else {
                    tv_nodata2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<SubscriptionBean> response) {
                super.onError(response);
                // The retry view's action leads back to init() through
                // requestLoadingAndRetryManagerRetry.
                loadingAndRetryManager.showRetry();
                element_srl_refresh.setRefreshing(false);
            }
        });

    }


    @Override
    public void release() {
        EventBusUtil.unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_warning_layout;
    }
}
