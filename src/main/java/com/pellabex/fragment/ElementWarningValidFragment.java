/*
 * Loads element warning rules from the server and shows each one as a card with a readable
 * condition line built from the row's JSON rule parameter. Every load goes through init, which
 * also runs on pull-to-refresh, from the retry view and on any WarningEvent from the event bus.
 * Each successful response refills the shared adapterList in place. The adapter is built on the
 * first successful response and later ones only notify it. initWidget must run before initEvent
 * and init, because both use the views it looks up.
 */
package com.pellabex.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.ElementWarnWebviewActivity;
import com.pellabex.base.BaseFragment;
import com.pellabex.bean.ElementWarnInfoBean;
import com.pellabex.bean.RuleParameterBean;
import com.pellabex.event.WarningEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.gson.JsonUtil;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Read-only list of warnings: the per-row delete control and second status label are hidden, and
 * tapping a card opens ElementWarnWebviewActivity.
 */
public class ElementWarningValidFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * The adapter is given this exact list, so it must be cleared and refilled rather than
     * replaced, or later loads would not reach the screen.
     */
    private List<ElementWarnInfoBean.DataEntity.RowsEntity> adapterList = new ArrayList<>();
    /**
     * Stays null until the first response that carries a rows list, so the RecyclerView has no
     * adapter before then.
     */
    private BaseQuickAdapter<ElementWarnInfoBean.DataEntity.RowsEntity, BaseViewHolder> baseQuickAdapter;
    private TextView tv_nodata2;
    private SwipeRefreshLayout element_srl_refresh;
    /**
     * Switches the subscription_root area between the loading, content and retry states.
     */
    private LoadingAndRetryManager loadingAndRetryManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_warning_layout;
    }

    @Override
    public void initWidget(View root) {
        recyclerView = root.findViewById(R.id.subscription_rv);
        tv_nodata2 = root.findViewById(R.id.tv_nodata2);
        element_srl_refresh = root.findViewById(R.id.element_srl_refresh);
        loadingAndRetryManager = initLoadingAndRetryManager(root.findViewById(R.id.subscription_root));
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        super.requestLoadingAndRetryManagerRetry();
        // Retry simply repeats the whole load.
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WarningEvent event) {
        // The event's contents are not read; any non-null WarningEvent causes a full reload.
        if (event != null) {
            init();
        }
    }

    @Override
    public void initEvent() {
        // Registered here and unregistered in release, so the two must stay paired.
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
        // The loading state is shown on every call, including pull-to-refresh, until the response
        // arrives.
        loadingAndRetryManager.showLoading();
        Map<String, Object> param = new HashMap<>();
        // Always asks for page 1 with a limit of 100, and no further page is requested.
        param.put("page", 1);
        param.put("limit", 100);
        param.put("orderByName", "");
        param.put("orderByType", "");
        param.put("param", "");
        param.put("channel", "2");
        // The parameters are sent as one JSON string.
        Api.requestElementWarning(getContext(), JsonUtil.parseMapToJson(param), new JsonCallBack<ElementWarnInfoBean>(ElementWarnInfoBean.class) {
            @Override
            public void onSuccess(Response<ElementWarnInfoBean> response) {
                // Content is shown before the body is checked, so an empty or malformed body shows
                // the no-data text instead of the retry view.
                loadingAndRetryManager.showContent();
                // Each level of the body is null-checked before the rows are read.
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null && response.body().getData().getRows() != null) {
                    if (response.body().getData().getRows().size() == 0) {
                        tv_nodata2.setVisibility(View.VISIBLE);
                    } else {
                        tv_nodata2.setVisibility(View.GONE);
                    }
                    // Clearing and refilling in place keeps the list the adapter holds. An empty
                    // rows list leaves it empty and shows the no-data text.
                    adapterList.clear();
                    adapterList.addAll(response.body().getData().getRows());
                    if (baseQuickAdapter == null) {
                        baseQuickAdapter = new BaseQuickAdapter<ElementWarnInfoBean.DataEntity.RowsEntity, BaseViewHolder>(R.layout.item_fragment_element_warin_disabled_layout, adapterList) {
                            @Override
                            protected void convert(BaseViewHolder helper, ElementWarnInfoBean.DataEntity.RowsEntity subscriptionDto) {
                                // The rule parameter is parsed again each time a row is bound.
                                RuleParameterBean bean = new Gson().fromJson(subscriptionDto.getRuleParameter(), RuleParameterBean.class);
                                // Later rules take precedence over earlier ones when building the compared value
                                String fixedValue = bean.fixedValue;
                                // For element type "1", the percent text replaces fixedValue only
                                // when compareMethod is "2" or "4". Other "otherField" rules keep
                                // the plain fixedValue.
                                if (subscriptionDto.getElementType().equals("1")) {
                                    if (bean.calcType.equals("otherField")) {
                                        if (bean.compareMethod.equals("2") || bean.compareMethod.equals("4")) {
                                            fixedValue = bean.comparedText + "  " + bean.percent + "%";
                                        }
                                    }
                                } else if (bean.calcType.equals("otherField")) {
                                    // Other element types show it for any "otherField" rule. For
                                    // example, comparedText "Sales" with percent 5 gives "Sales  5%".
                                    fixedValue = bean.comparedText + "  " + bean.percent + "%";
                                }

                                // A range rule overrides the earlier text. For example, lessValue
                                // 10 and highValue 20 give "10 - 20".
                                if (bean.calcMethod.equals("range")) {
                                    fixedValue = bean.lessValue + " - " + bean.highValue;
                                }

                                // Null checks have no operand, so the value part is blanked.
                                if (bean.calcMethod.equals("isNull") || bean.calcMethod.equals("isNotNull")) {
                                    fixedValue = "";
                                }

                                // For example, beComparedText "Sales", calcMethod ">" and
                                // fixedValue "100" show as "Sales", the localized greater-than
                                // label and "100", separated by two spaces.
                                helper.setText(R.id.item_ele_warn_info, bean.beComparedText + "  " + getType(bean.calcMethod) + "  " + fixedValue);
                                helper.setText(R.id.item_ele_warn_title, subscriptionDto.getWarnName());
                                helper.setText(R.id.item_ele_warn_baord_name, subscriptionDto.getBoardName());
                                helper.setText(R.id.item_ele_warn_element_name, subscriptionDto.getElementName());
                                // Only "0" counts as disabled, and any other value shows the on
                                // label.
                                if (subscriptionDto.getEnable().equals("0")) {
                                    helper.setText(R.id.item_ele_warn_type, UIHelper.takeString(getActivity(), R.string.sub_off));
                                } else {
                                    helper.setText(R.id.item_ele_warn_type, UIHelper.takeString(getActivity(), R.string.sub_on));
                                }
                                // setGone with true hides these views for every row.
                                helper.setGone(R.id.item_alert_tv_delete, true);
                                helper.setGone(R.id.item_ele_warn_type2, true);
                                helper.getView(R.id.item_fl_ele_warn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(), ElementWarnWebviewActivity.class);
                                        // The whole row object is passed under the key "waring".
                                        intent.putExtra("waring", subscriptionDto);
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        recyclerView.setAdapter(baseQuickAdapter);
                    } else {
                        baseQuickAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed or data-less response shows the no-data text but leaves the
                    // previous items in adapterList.
                    tv_nodata2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<ElementWarnInfoBean> response) {
                super.onError(response);
                // A network error shows the retry view, and its retry action calls init again.
                loadingAndRetryManager.showRetry();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and error, so the swipe spinner always stops.
                element_srl_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Maps a calcMethod code to its localized label. An unknown code gives "", which leaves an
     * empty gap in the condition line.
     */
    private String getType(String calcMethod) {
        switch (calcMethod) {
            case "=":
                return UIHelper.takeString(getContext(), R.string.equal);
            case "!=":
                return UIHelper.takeString(getContext(), R.string.notEqual);
            case ">":
                return UIHelper.takeString(getContext(), R.string.Morebig);
            case ">=":
                return UIHelper.takeString(getContext(), R.string.MorebEq);
            case "<":
                // For "<" and "<=", an empty string resource falls back to the raw symbol itself.
                if (TextUtils.isEmpty(UIHelper.takeString(getContext(), R.string.moreLess))) {
                    return calcMethod;
                }
                return UIHelper.takeString(getContext(), R.string.moreLess);
            case "<=":
                if (TextUtils.isEmpty(UIHelper.takeString(getContext(), R.string.LessEq))) {
                    return calcMethod;
                }
                return UIHelper.takeString(getContext(), R.string.LessEq);
            case "range":
                return UIHelper.takeString(getContext(), R.string.RangeDial);
            case "isNull":
                return UIHelper.takeString(getContext(), R.string.empty);
            case "isNotNull":
                return UIHelper.takeString(getContext(), R.string.notEmpty);
        }
        return "";
    }

    @Override
    public void release() {
        // Unregistering stops WarningEvents from reloading this fragment after it is released.
        EventBusUtil.unregister(this);
    }
}
