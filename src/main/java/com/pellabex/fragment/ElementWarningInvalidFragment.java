/*
 * Loads the user's invalid element-warning subscriptions from the server and shows them as a list,
 * with each row openable in a web view or deletable after confirmation. Pull-to-refresh, the retry
 * view, a WarningDelectEvent from the event bus and a successful delete all reload through init.
 * Each load refills adapterList in place. The adapter is built on the first successful response,
 * and later loads only notify it. Each row's rule text is assembled from the JSON rule parameter
 * stored in that row, and the event bus registration made in initEvent is undone in release.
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
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.event.WarningDelectEvent;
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
 * 失效要素预警Fragment
 */
public class ElementWarningInvalidFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView tv_nodata2;
    private SwipeRefreshLayout element_srl_refresh;
    private LoadingAndRetryManager loadingAndRetryManager;
    /**
     * Cleared and refilled in place on each successful load rather than replaced, and handed to
     * the adapter when the adapter is first built.
     */
    private List<ElementWarnInfoBean.DataEntity.RowsEntity> adapterList = new ArrayList<>();
    /**
     * Null until the first successful response; init uses that null to choose between building the
     * adapter and notifying it.
     */
    private BaseQuickAdapter<ElementWarnInfoBean.DataEntity.RowsEntity, BaseViewHolder> baseQuickAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_normal_warning_layout;
    }

    @Override
    public void initWidget(View view) {
        recyclerView = view.findViewById(R.id.subscription_rv);
        tv_nodata2 = view.findViewById(R.id.tv_nodata2);
        element_srl_refresh = view.findViewById(R.id.element_srl_refresh);
        loadingAndRetryManager = initLoadingAndRetryManager(view.findViewById(R.id.subscription_root));
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        // After the base handling, init repeats the same request, so a tap on the retry view
        // reloads the list.
        super.requestLoadingAndRetryManagerRetry();
        init();
    }

    @Override
    public void initEvent() {
        // Pairs with the unregister in release; while registered, any WarningDelectEvent triggers
        // a reload on the main thread.
        EventBusUtil.register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        element_srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reruns the full request; the spinner is stopped in the callback's onFinish, not
                // here.
                init();
            }
        });
    }


    /**
     * The event's contents are ignored and it simply reloads the list; main-thread delivery lets
     * the views be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WarningDelectEvent warningDelectEvent) {
        init();
    }

    @Override
    public void init() {
        // The loading view stays up until onSuccess switches to content or onError switches to
        // retry.
        loadingAndRetryManager.showLoading();
        Map<String, Object> map = new HashMap<>();
        // Page 1 with a page size of 10000 brings the whole list in one response; no further pages
        // are ever requested.
        map.put("page", 1);
        map.put("pageSize", 10000);
        map.put("channel", "2");
        String json = JsonUtil.parseMapToJson(map);
        Api.requestUnValidSubscribe(getContext(),json, new JsonCallBack<ElementWarnInfoBean>(ElementWarnInfoBean.class) {
            @Override
            public void onSuccess(Response<ElementWarnInfoBean> response) {
                // Content is shown even when the body or its data is missing; the no-data label
                // below covers those cases.
                loadingAndRetryManager.showContent();
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                        // With zero rows the label is shown, but the list is still cleared and
                        // refilled below, so rows from an earlier load disappear.
                        if (response.body().getData().getRows().size() == 0) {
                            tv_nodata2.setVisibility(View.VISIBLE);
                        } else {
                            tv_nodata2.setVisibility(View.GONE);
                        }
                        adapterList.clear();
                        adapterList.addAll(response.body().getData().getRows());
                        // The first success builds and attaches the adapter; later loads only
                        // notify it, because adapterList was refilled in place.
                        if (baseQuickAdapter == null) {
                            baseQuickAdapter = new BaseQuickAdapter<ElementWarnInfoBean.DataEntity.RowsEntity, BaseViewHolder>(R.layout.item_fragment_element_warin_disabled_layout,
                                    adapterList) {
                                @Override
                                protected void convert(BaseViewHolder holder, ElementWarnInfoBean.DataEntity.RowsEntity subscriptionDto) {
                                    // The rule is stored on the row as a JSON string and is parsed
                                    // again each time the row is bound.
                                    RuleParameterBean ruleParameterBean = new Gson().fromJson(subscriptionDto.getRuleParameter(), RuleParameterBean.class);
                                    // The value shown defaults to the fixed threshold. For element
                                    // type "1", an otherField comparison replaces it only when
                                    // compareMethod is "2" or "4"; for any other element type,
                                    // every otherField comparison does. For example, comparedText
                                    // "Sales" with percent 20 gives "Sales  20%".
                                    String value = ruleParameterBean.fixedValue;
                                    if (subscriptionDto.getElementType().equals("1")) {
                                        if (ruleParameterBean.calcType.equals("otherField")) {
                                            if (ruleParameterBean.compareMethod.equals("2") || ruleParameterBean.compareMethod.equals("4")) {
                                                value = ruleParameterBean.comparedText + "  " + ruleParameterBean.percent + "%";
                                            }
                                        }
                                    } else {
                                        if (ruleParameterBean.calcType.equals("otherField")) {
                                            value = ruleParameterBean.comparedText + "  " + ruleParameterBean.percent + "%";
                                        }
                                    }
                                    // Range and null checks are applied last and override the
                                    // earlier value: lessValue 5 and highValue 9 show "5 - 9",
                                    // while isNull and isNotNull show no value.
                                    if (ruleParameterBean.calcMethod.equals("range")) {
                                        value = ruleParameterBean.lessValue + " - " + ruleParameterBean.highValue;
                                    }
                                    if (ruleParameterBean.calcMethod.equals("isNull") || ruleParameterBean.calcMethod.equals("isNotNull")) {
                                        value = "";
                                    }
                                    // The line reads: compared field, localized operator from
                                    // getType, value, joined by two spaces. For example, "Price",
                                    // the label for ">=", and fixedValue "100" yield "Price
                                    // <label>  100".
                                    holder.setText(R.id.item_ele_warn_info, ruleParameterBean.beComparedText + "  " + getType(ruleParameterBean.calcMethod) + "  " + value);
                                    holder.setText(R.id.item_ele_warn_title, subscriptionDto.getName());
                                    holder.setText(R.id.item_ele_warn_baord_name, subscriptionDto.getBoardName());
                                    holder.setText(R.id.item_ele_warn_element_name, subscriptionDto.getElementName());
                                    // Listeners are set again on every bind, replacing the old
                                    // ones, so a recycled holder always acts on the row currently
                                    // bound to it.
                                    holder.getView(R.id.item_alert_tv_delete).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            delete(subscriptionDto);
                                        }
                                    });
                                    holder.getView(R.id.item_fl_ele_warn).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(getContext(), ElementWarnWebviewActivity.class);
                                            // The whole row entity travels under the key "waring",
                                            // so RowsEntity must be Parcelable or Serializable for
                                            // putExtra to accept it.
                                            intent.putExtra("waring", subscriptionDto);
                                            startActivity(intent);
                                        }
                                    });
                                    holder.setGone(R.id.item_ele_warn_icon, true);
                                    holder.setGone(R.id.item_ele_warn_type, true);
                                }

                            };
                            recyclerView.setAdapter(baseQuickAdapter);
                        } else {
                            baseQuickAdapter.notifyDataSetChanged();
                        }
                } else {
                    // An unsuccessful response or one without data shows the no-data label but
                    // leaves the previous rows and adapter untouched.
                    tv_nodata2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<ElementWarnInfoBean> response) {
                super.onError(response);
                // A failure swaps in the retry view; the list and the no-data label keep their
                // previous state.
                loadingAndRetryManager.showRetry();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and error, so the swipe spinner stops either way.
                element_srl_refresh.setRefreshing(false);
            }
        });
    }

    /**
     * Maps a calcMethod operator to its localized label. Unknown operators yield an empty string,
     * so the info line then shows only the field and the value. For "<" and "<=", an empty
     * resource string falls back to the raw symbol itself.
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
                String str =
                        UIHelper.takeString(getContext(), R.string.moreLess);
                if (TextUtils.isEmpty(str)) {
                    return calcMethod;
                } else {
                    return UIHelper.takeString(getContext(), R.string.moreLess);
                }
            case "<=":
                str =
                        UIHelper.takeString(getContext(), R.string.LessEq);
                if (TextUtils.isEmpty(str)) {
                    return calcMethod;
                } else {
                    return UIHelper.takeString(getContext(), R.string.LessEq);
                }
            case "range":
                return UIHelper.takeString(getContext(), R.string.RangeDial);
            case "isNull":
                return UIHelper.takeString(getContext(), R.string.empty);
            case "isNotNull":
                return UIHelper.takeString(getContext(), R.string.notEmpty);
            default:
                return "";
        }
    }

    @Override
    public void release() {
        // Mirrors the register in initEvent so the event bus stops delivering WarningDelectEvent
        // to this fragment.
        EventBusUtil.unregister(this);
    }

    private void delete(ElementWarnInfoBean.DataEntity.RowsEntity subscriptionDto) {

        // Nothing is sent to the server unless the user confirms the dialog.
        new CustomDialog().showCustomDialog(getActivity(), UIHelper.takeString(getActivity(), R
                .string.dialog_alert), UIHelper.takeString(getActivity(), R.string.dialog_delete_hint)).setCustomDialogListener
                (new CustomDialog.CustomDialogListener() {
                    @Override
                    public void CustomDialogOnclickConfirm() {
                        // Deletes by row id. On success it logs the delete with the id and name,
                        // then reloads from the server instead of removing the row locally. A
                        // failed delete only gets the callback's default error handling, and no
                        // reload follows.
                        Api.requestUnValidSubscribeDelete(getActivity(), subscriptionDto.getId(), new
                                JsonCallBack<CommonBean>(CommonBean.class) {
                                    @Override
                                    public void onSuccess(Response<CommonBean> response) {
                                        Api.sendServerOperateLog(Constants.recordPageName.subscription.name(),
                                                Constants.SERVER_LOG_DELETE, subscriptionDto.getId(), subscriptionDto.getName(), subscriptionDto.getName()
                                                        + " has " +
                                                        "been deleted.");
                                        init();
                                    }
                                });
                    }

                    @Override
                    public void CustomDialogOnclickCancel() {

                    }

                });
    }


}
