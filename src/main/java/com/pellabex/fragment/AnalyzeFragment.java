/*
 * Shows dashboard categories for channels "2" and "4" in two tabbed containers, and either opens a
 * dashboard or collects dashboards to add to a home-page group. requestServer clears all state,
 * runs request1 and request2 on a worker thread and waits on a CountDownLatch until every network
 * callback counts down. It then builds rows on the UI thread with showData. Channel "2" uses
 * listData1, ptmList1 and llContainer, and channel "4" uses listData2, ptmList2 and llContainer2.
 * setCheck picks the visible container, and that visibility later serves as the current channel.
 * In add mode clicks fill analyzeSelectIdList for sendAddToServer; otherwise they check permission
 * and open WebViewActivity.
 */
package com.pellabex.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.WebViewActivity;
import com.pellabex.adapter.AnalyzeOneRowAdapter;
import com.pellabex.base.BaseLazyFragment;
import com.pellabex.bean.AnalyzeMainCategory;
import com.pellabex.bean.AnalyzeSelectBean;
import com.pellabex.bean.AnalyzeThreeCategoryBean;
import com.pellabex.bean.HomePageGroupDto;
import com.pellabex.bean.PtmBean;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.callback.BoardPermissionCallBack;
import com.pellabex.callback.ScreenSettingCallBack;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.AddToHomeDialog;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.event.DashboardAddSuccess;
import com.pellabex.json.AddToHomeDashboardJson;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.okhttp.OkManger;
import com.pellabex.okhttp.RequestFactory;
import com.pellabex.single.SingleUserBean;
import com.pellabex.url.Url;
import com.pellabex.util.AppUtil;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.ListUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.SpNever;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.AnalyzeOneRowView;
import com.pellabex.widget.CToast;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;
import com.pellabex.widget.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener for the bottom add-to-home bar and the two tab check boxes; onClick
 * tells them apart by view id.
 */
public class AnalyzeFragment extends BaseLazyFragment implements View.OnClickListener {

    private NestedScrollView scrollView;
    private LinearLayout llContainer;
    private LinearLayout llContainer2;
    private SwipeRefreshLayout srlRefresh;
    /**
     * Dashboards picked in add mode, in pick order, and sendAddToServer sends their ids in that
     * order. The same list object is handed to every AnalyzeOneRowView through setData.
     * requestServer clears it on every reload, so a refresh or a successful add drops any
     * selection.
     */
    private List<AnalyzeSelectBean> analyzeSelectIdList = new ArrayList<>();
    private View rootBottomAddToHome;
    /**
     * True puts the screen in add-to-home mode: the bottom bar is shown, clicks select instead of
     * opening, the tab row is hidden and showMapingFlag is sent as "0" rather than "1". Only the
     * three-argument constructor sets it.
     */
    private boolean isOperateAdd;
    /**
     * Home-page groups passed to AddToHomeDialog; null when the no-argument constructor was used.
     */
    private ArrayList<HomePageGroupDto> groupList;
    /**
     * In add mode, "2" shows only the first container's data and any other value shows only the
     * second. The PTM callbacks also compare it with "2" and "4".
     */
    private String channel = "";
    private TextView tvBottomNum, tvBottomHint;
    private LoadingAndRetryManager loadingAndRetryManager;
    private CheckBox rbAlert, rbMsg;
    /**
     * Every row view built by showData across both containers; used to collapse all other rows
     * when one expands its list.
     */
    private List<AnalyzeOneRowView> oneRowViewList = new ArrayList<>();
    /**
     * Main-category results for channel "2", appended by request1 and drawn into llContainer.
     */
    private List<AnalyzeMainCategory.AnalyzeMainCategoryOneDto> listData1 = new ArrayList<>();
    /**
     * Main-category results for channel "4", appended by request2 and drawn into llContainer2.
     */
    private List<AnalyzeMainCategory.AnalyzeMainCategoryOneDto> listData2 = new ArrayList<>();
    private RecyclerView rvPTM;
    private TextView tvPTM;
    private LinearLayout ll_all_tab;

    /**
     * Leaves add mode off, groupList null and channel empty, so the fragment runs in browse mode.
     */
    public AnalyzeFragment() {
    }

    public AnalyzeFragment(boolean isOperateAdd, ArrayList<HomePageGroupDto> homePageGroupDtos, String channel) {
        this.isOperateAdd = isOperateAdd;
        groupList = homePageGroupDtos;
        this.channel = channel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_analyze_layout;
    }

    @Override
    public void initWidget(View view) {
        scrollView = view.findViewById(R.id.analyze_ll_sv);
        llContainer = view.findViewById(R.id.analyze_ll_container);
        llContainer2 = view.findViewById(R.id.analyze_ll_container2);
        srlRefresh = view.findViewById(R.id.analyze_srl_refresh);
        rvPTM = view.findViewById(R.id.rv_ptm);
        tvPTM = view.findViewById(R.id.tv_ptm);
        rootBottomAddToHome = view.findViewById(R.id.fragment_analyze_bottom_add_home_root);
        tvBottomNum = view.findViewById(R.id.fragment_analyze_bottom_add_home_num);
        tvBottomHint = view.findViewById(R.id.fragment_analyze_bottom_add_home_hint);
        // The add-to-home bar is shown only in add mode.
        rootBottomAddToHome.setVisibility(isOperateAdd ? View.VISIBLE : View.GONE);

        // The returned manager's showLoading, showContent, showEmpty and showRetry are used
        // throughout to switch what the scroll view area shows, with empty_analyze_layout as the
        // empty layout.
        loadingAndRetryManager = initLoadingAndRetryManager(scrollView, R.layout.empty_analyze_layout);

        rbAlert = view.findViewById(R.id.fragment_analyze_rb_alert);
        rbMsg = view.findViewById(R.id.fragment_analyze_rb_msg);

        ll_all_tab = view.findViewById(R.id.ll_all_tab);
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        // Retrying uses the default request type, so the full loading view is shown again.
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    @Override
    public void initEvent() {
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no main data at all, the empty state may be up, so it is replaced by the
                // content view before reloading. STATUS_REFRESH keeps requestServer from also
                // showing the loading view over the swipe spinner.
                if (listData1.size() == 0 && listData2.size() == 0) {
                    if (loadingAndRetryManager != null) {
                        loadingAndRetryManager.showContent();
                    }
                }
                requestServer(Constants.RequestStatus.STATUS_REFRESH.name());
            }
        });

        if (AppUtil.isPad(getContext())){
            // SPAN_COUNT is static, so on a tablet every AnalyzeOneRowView and every showData call
            // uses 5. showData compares each category's child count against it.
            AnalyzeOneRowView.SPAN_COUNT = 5;
        }

        rootBottomAddToHome.setOnClickListener(this);
        rbAlert.setOnClickListener(this);
        rbMsg.setOnClickListener(this);
    }

    /**
     * Linear scan by id with TextUtils.equals; a null list counts as not containing the id.
     */
    private boolean analyzeSelectListHasValue(List<AnalyzeSelectBean> list, String id) {
        if (list != null) {
            for (AnalyzeSelectBean analyzeSelectBean : list) {
                if (TextUtils.equals(analyzeSelectBean.id, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void init() {
        // The initial tab is channel "2"; later code reads llContainer2's visibility as the
        // current channel.
        setCheck(true);
        // One adapter serves both PTM lists; setNewData swaps ptmList1 or ptmList2 in depending on
        // the tab.
        analyzeOneRowAdapter = new AnalyzeOneRowAdapter(R.layout.item_analyze_one_row_layout, new ArrayList<>(),isOperateAdd);
        rvPTM.setLayoutManager(new NoScrollLinearLayoutManager(getContext()));
        rvPTM.setAdapter(analyzeOneRowAdapter);
        analyzeOneRowAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto rowsDto = analyzeOneRowAdapter.getData().get(position);
                int visibility = llContainer2.getVisibility();
                if (isOperateAdd) {
                    // In add mode a click toggles selection. Deselecting removes every entry with
                    // this rela_id, collected first and removed afterwards so the list is not
                    // changed while it is iterated. Selecting adds an entry only if the id is not
                    // already listed and is_default is not true per StatusUtil. So a default
                    // dashboard can be ticked but is never sent.
                    rowsDto.tempSelect = !rowsDto.tempSelect;
                    analyzeOneRowAdapter.notifyDataSetChanged();
                    if (!rowsDto.tempSelect) {
                        List<AnalyzeSelectBean> needDeleteList = new ArrayList<>();
                        for (AnalyzeSelectBean analyzeSelectBean : analyzeSelectIdList) {
                            if (analyzeSelectBean.id.equals(rowsDto.rela_id)) {
                                needDeleteList.add(analyzeSelectBean);
                            }
                        }
                        analyzeSelectIdList.removeAll(needDeleteList);
                    } else {
                        AnalyzeSelectBean analyzeSelectBean = new AnalyzeSelectBean(rowsDto.rela_id, rowsDto.getShowName());
                        if (!analyzeSelectListHasValue(analyzeSelectIdList, rowsDto.rela_id) && !StatusUtil.isTrue(rowsDto.is_default)) {
                            analyzeSelectIdList.add(analyzeSelectBean);
                        }
                    }
                    notifyBottomAddToHome();
                } else {
                    LogUtil.e("okgoding", "" + visibility);
                    // The permission check uses channel "4" while
                    // llContainer2 is shown and "2" otherwise.
                    Api.checkBoardPermission(getContext(), rowsDto.rela_id, visibility == View.VISIBLE ? "4" : "2", new BoardPermissionCallBack() {
                        @Override
                        public void boardPermissionListener(final boolean isEnable) {
                            loadingDialog.hide();
                            // Screen settings are fetched after the permission answer whether or
                            // not it was granted. Without permission, a dialog offers to remove
                            // the row from the PTM adapter instead of opening it.
                            Api.getScreenSetting(getContext(), rowsDto.rela_id, new ScreenSettingCallBack() {
                                @Override
                                public void screenSettingListener(String screenSetting) {
                                    loadingDialog.hide();
                                    if (isEnable) {
                                        WebViewIntentBean webViewIntentBean = new WebViewIntentBean(rowsDto.rela_id, rowsDto.folder_id, rowsDto.tenant_id, false, screenSetting);
                                        if (isOperateAdd) {
                                            webViewIntentBean.pageName = Constants.recordPageName.home.name();
                                        } else {
                                            webViewIntentBean.pageName = Constants.recordPageName.analyze.name();
                                        }
                                        SkipUtil.skipActivity(getContext(), WebViewActivity.class, "to_web_view_intent", webViewIntentBean);
                                    } else {
                                        new CustomDialog().showCustomDialog(getActivity(), UIHelper.takeString(getContext(), R.string.dialog_alert), UIHelper.takeString(getContext(), R.string.dashboard_hint), false, false).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                                            @Override
                                            public void CustomDialogOnclickConfirm() {
                                                analyzeOneRowAdapter.remove(rowsDto);
                                                analyzeOneRowAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void CustomDialogOnclickCancel() {
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void error() {
                                    loadingDialog.hide();
                                }
                            });
                        }

                        @Override
                        public void error() {
                            loadingDialog.hide();
                        }
                    });
                }
            }
        });
    }
    /**
     * Created in init; requestServer calls setNewData on it, so it must not run before init.
     */
    private AnalyzeOneRowAdapter analyzeOneRowAdapter;


    @Override
    protected void lazyLoadData() {
        super.lazyLoadData();
        // First load when the fragment becomes visible, with the full loading view.
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    /**
     * Recreated by every requestServer call. Its count is the number of callbacks the worker
     * thread waits for: two main-category requests, plus two PTM requests when IS_SBI is "3".
     */
    private CountDownLatch countDownLatch;
    private void requestServer(String requestType) {
        String isSBI = SpNever.getValue(SpNever.IS_SBI, String.class);
        // Example: IS_SBI "3" gives 4, because request1 and request2 each count down once for the
        // main list and once for PTM. Any other value gives 2. Every onSuccess and onError counts
        // down, so a failure still releases the wait.
        if(isSBI.equals("3")){
            countDownLatch = new CountDownLatch(4);
        }else {
            countDownLatch = new CountDownLatch(2);
        }

        // Everything from the previous load is discarded here, because request1 and request2 only
        // append to these lists.
        analyzeSelectIdList.clear();
        oneRowViewList.clear();
        listData1.clear();
        listData2.clear();
        ptmList1.clear();
        ptmList2.clear();
        // Also empties the shared adapter and hides the PTM header and list until a PTM response
        // brings rows.
        analyzeOneRowAdapter.setNewData(new ArrayList<>());
        analyzeOneRowAdapter.notifyDataSetChanged();
        tvPTM.setVisibility(View.GONE);
        rvPTM.setVisibility(View.GONE);
        // Old rows are removed because showData only appends views.
        llContainer.removeAllViews();
        llContainer2.removeAllViews();

        // These values match the parameters request1 builds for channel "2"; request1 and request2
        // each build their own map.
        hashMap.clear();
        hashMap.put("code", "B0001");
        hashMap.put("channel", "2");
        hashMap.put("showMapingFlag", isOperateAdd ? "0" : "1");


        // Only the default request type shows the full loading view; a swipe refresh relies on its
        // own spinner.
        if (StatusUtil.isRequestDefault(requestType)) {
            if (loadingAndRetryManager != null) {
                loadingAndRetryManager.showLoading();
            }
        }

        // The selection was just cleared, so the bar drops to zero and is disabled.
        notifyBottomAddToHome();
        // await blocks until every callback has counted down, so it runs off the UI thread. If it
        // is interrupted, the catch only prints the trace and the screen stays as requestServer
        // left it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //发送请求

                try {
                    request1();
                    request2();
                    countDownLatch.await();
                    // The screen may have been left while the requests were in flight.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Tenant flags decide which tabs exist: "1" shows a tab, and anything
                            // else hides it and switches to the other one. If both are off, the
                            // second check runs last and leaves the channel "2" tab selected.
                            String boardResourceApp = SingleUserBean.getInstance().getUserDto().busiTenantExtendVO.boardResourceApp;
                            String boardDataReport = SingleUserBean.getInstance().getUserDto().busiTenantExtendVO.boardDataReport;
                            if (boardResourceApp !=null &&  boardResourceApp.equals("1")) {
                                rbAlert.setVisibility(View.VISIBLE);
                            } else {
                                rbAlert.setVisibility(View.GONE);
                                setCheck(false);
                            }

                            if (boardDataReport!=null &&  boardDataReport.equals("1")) {
                                rbMsg.setVisibility(View.VISIBLE);
                            } else {
                                rbMsg.setVisibility(View.GONE);
                                setCheck(true);
                            }

                            // In add mode only the channel's own container is filled and selected.
                            // Channel "2" gives listData1 in llContainer; any other value,
                            // including the empty default, gives listData2 in llContainer2. Browse
                            // mode fills both, and the tab check boxes switch between them.
                            if (isOperateAdd){
                                if (channel.equals("2")) {
                                    showData(listData1, llContainer,ptmList1);
                                    setCheck(true);
                                } else {
                                    showData(listData2, llContainer2,ptmList2);
                                    setCheck(false);
                                }
                            }else {
                                showData(listData1, llContainer,ptmList1);
                                showData(listData2, llContainer2,ptmList2);
                            }
                            // The tab row is hidden in add mode, where channel alone picks the
                            // container.
                            if (isOperateAdd){
                                ll_all_tab.setVisibility(View.GONE);
                            }else {
                                ll_all_tab.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Appends one or more AnalyzeOneRowView per category of listData to llC and wires their
     * listeners. ptmList only takes part in the empty check, because PTM rows live in the adapter.
     * The swipe spinner is stopped on both the early return and the normal path.
     */
    private void showData(List<AnalyzeMainCategory.AnalyzeMainCategoryOneDto> listData, LinearLayout llC,List<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto> ptmList) {
        // With no activity, or with neither main nor PTM data for this container, nothing is built
        // and the empty view is decided from all four lists. In add mode only the lists of the
        // chosen channel count. In browse mode the screen goes empty when all four are empty, or
        // when the visible container's two lists are empty. For example, empty listData1 and
        // ptmList1 with llContainer visible show the empty view even if channel "4" has data.
        if (getActivity() == null || (listData.size()<=0 && ptmList.size()<=0)) {
            if (isOperateAdd){
                if (channel.equals("2")){
                    if (listData1.size()==0 && ptmList1.size()==0){
                        loadingAndRetryManager.showEmpty();
                    }
                }
                if (channel.equals("4")){
                    if (listData2.size()==0 && ptmList2.size()==0){
                        loadingAndRetryManager.showEmpty();
                    }
                }
            }else {
                if (listData1.size()==0 && listData2.size()==0 && ptmList1.size()==0 && ptmList2.size()==0){
                    loadingAndRetryManager.showEmpty();
                }else if (llContainer2.getVisibility() == View.VISIBLE && listData2.size()==0 && ptmList2.size()==0){
                    loadingAndRetryManager.showEmpty();
                }else if (llContainer.getVisibility() == View.VISIBLE && listData1.size()==0 && ptmList1.size()==0){
                    loadingAndRetryManager.showEmpty();
                }
            }

            srlRefresh.setRefreshing(false);
            return;
        }
        if (loadingAndRetryManager != null) {
            loadingAndRetryManager.showContent();
        }
        for (int j = 0; j < listData.size(); j++) {
            AnalyzeMainCategory.AnalyzeMainCategoryOneDto item = listData.get(j);
            if (item != null) {
                // Categories with more children than SPAN_COUNT are split by ListUtil.groupList
                // into a LinkedHashMap. Its insertion order keeps the rows in the order groupList
                // built them, and each entry becomes its own row view. With SPAN_COUNT 5, a
                // category with 5 children takes the else branch as one row, while one with 6 goes
                // through groupList.
                if (item.children.size() > AnalyzeOneRowView.SPAN_COUNT) {
                    List<AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto> oneCategoryFlatList = item.children;
                    LinkedHashMap<String, List<AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto>> linkedHashMap =
                            ListUtil.groupList(oneCategoryFlatList, AnalyzeOneRowView.SPAN_COUNT);
                    int rowNumber = 1;
                    Set<String> keySet = linkedHashMap.keySet();
                    for (String rowKey : keySet) {
                        List<AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto> rowChildren = linkedHashMap.get(rowKey);

                        AnalyzeOneRowView analyzeOneRowView = new AnalyzeOneRowView(getActivity());
                        // Only the first row of a category gets the true flag (rowNumber == 1). j ==
                        // 0 marks the first category in the container.
                        analyzeOneRowView.setData(rowChildren, item.name, rowNumber == 1, j == 0,loadingDialog,isOperateAdd,analyzeSelectIdList);
                        llC.addView(analyzeOneRowView);
                        oneRowViewList.add(analyzeOneRowView);
                        rowNumber++;
                    }
                } else {
                    AnalyzeOneRowView analyzeOneRowView = new AnalyzeOneRowView(getActivity());
                    // A category that fits in one row always gets the first-row flag.
                    analyzeOneRowView.setData(item.children, item.name, true, j == 0,loadingDialog,isOperateAdd,analyzeSelectIdList);
                    llC.addView(analyzeOneRowView);
                    oneRowViewList.add(analyzeOneRowView);
                }
            }

        }
        // oneRowViewList holds rows of both containers. So in browse mode the second showData call
        // sets these listeners again on the first container's rows, and expanding a row collapses
        // open rows in either container.
        for (AnalyzeOneRowView analyzeOneRowView : oneRowViewList) {
            analyzeOneRowView.setOnAnalyzeOneRowListener(new AnalyzeOneRowView.AnalyzeOneRowListener() {
                @Override
                public void analyzeOneRowShowList(boolean isShowColumnList, AnalyzeOneRowView analyzeOneRowView, Integer arrow_click_times) {
                    // Only one row shows its column list at a time: opening one calls hideList on
                    // all others, and closing one leaves the rest alone.
                    if (isShowColumnList) {
                        for (AnalyzeOneRowView oneRowView : oneRowViewList) {
                            if (oneRowView != analyzeOneRowView) {
                                oneRowView.hideList();
                            }
                        }
                    }
                }

                @Override
                public void analyzeOneRowClickItemListener(AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto rowsDto, AnalyzeOneRowView analyzeOneRowView, AnalyzeOneRowAdapter analyzeOneRowAdapter, List<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto> rowsDtoList) {
                    // Item clicks inside a row go to onRowItemClick with that row's own adapter
                    // and data list.
                    onRowItemClick(rowsDto, analyzeOneRowView, analyzeOneRowAdapter, rowsDtoList);
                }
            });
        }


        srlRefresh.setRefreshing(false);
    }

    /**
     * Starts the channel "2" requests: the main category list always, and the PTM tree only when
     * IS_SBI is "3". Each started request counts the latch down once when it finishes, matching
     * the size requestServer gave it.
     */
    private void request1(){
        Map<String, String> map = new HashMap<>();
        map.put("code", "B0001");
        map.put("channel", "2");
        map.put("showMapingFlag", isOperateAdd ? "0" : "1");

        String url = OkManger.handlerGetParameter(Url.hostJoin(Url.ANALYZE_MAIN_CATEGORY), map);
        OkManger.get(RequestFactory.createGetRequest(url, getContext()), new JsonCallBack<AnalyzeMainCategory>(AnalyzeMainCategory.class) {
            @Override
            public void onSuccess(Response<AnalyzeMainCategory> response) {

                // The data is kept only if the fragment is still attached and the body has at
                // least one category. Otherwise listData1 stays empty and showData later decides
                // the empty state.
                if (getActivity()!=null && response!=null && response.body()!=null &&response.body().data!=null && response.body().data.size()>0){
                    listData1.addAll(response.body().data);
                }
                countDownLatch.countDown();
            }

            @Override
            public void onError(Response<AnalyzeMainCategory> response) {
                super.onError(response);
                // A failure shows the retry view but still counts down, so the worker thread
                // continues, and showData may later replace the retry view.
                loadingAndRetryManager.showRetry();
                countDownLatch.countDown();
            }
        });

        String isSBI = SpNever.getValue(SpNever.IS_SBI, String.class);
        if(isSBI.equals("3")){
            // PTM rows are converted into the same RowsDto type the adapter shows, with rela_id
            // set to the row id so clicks and selection use it like a dashboard id.
            Api.getReleaseToMeTreePage(getContext(), "2", new JsonCallBack<PtmBean>(PtmBean.class) {
                @Override
                public void onSuccess(Response<PtmBean> response) {
                    ptmList1.clear();
                    if (response.body().data!=null && response.body().data.rows!=null){
                        for (PtmBean.Data.Rows ptmBeanDto : response.body().data.rows) {
                            AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto rowsDto = new AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto();
                            rowsDto.name = ptmBeanDto.name;
                            rowsDto.id = ptmBeanDto.id;
                            rowsDto.rela_id = ptmBeanDto.id;
                            rowsDto.is_default = ptmBeanDto.isDefault;
                            ptmList1.add(rowsDto);
                        }
                    }

                    // The adapter is updated for the channel "2" tab: in add mode when channel is
                    // "2", otherwise when llContainer is visible. If both PTM callbacks qualify,
                    // the one that arrives last decides the adapter's data.
                    if (channel.equals("2") || llContainer.getVisibility() == View.VISIBLE){
                        analyzeOneRowAdapter.setNewData(ptmList1);
                        analyzeOneRowAdapter.notifyDataSetChanged();
                        if (ptmList1.size()==0){
                            tvPTM.setVisibility(View.GONE);
                            rvPTM.setVisibility(View.GONE);
                        }else {
                            tvPTM.setVisibility(View.VISIBLE);
                            rvPTM.setVisibility(View.VISIBLE);
                        }
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onError(Response<PtmBean> response) {
                    super.onError(response);
                    countDownLatch.countDown();
                }
            });
        }else {
            // Without the PTM requests the header and list stay hidden. No countdown is needed
            // here because the latch was sized to 2.
            tvPTM.setVisibility(View.GONE);
            rvPTM.setVisibility(View.GONE);
        }
    }

    List<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto> ptmList1 = new ArrayList<>();
    List<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto> ptmList2 = new ArrayList<>();
    /**
     * Same as request1 for channel "4", except that each category and each of its children is
     * tagged with channel "4" before going into listData2.
     */
    private void request2(){
        Map<String, String> map = new HashMap<>();
        map.put("code", "B0001");
        map.put("channel", "4");
        map.put("showMapingFlag", isOperateAdd ? "0" : "1");

        String url = OkManger.handlerGetParameter(Url.hostJoin(Url.ANALYZE_MAIN_CATEGORY), map);
        OkManger.get(RequestFactory.createGetRequest(url, getContext()), new JsonCallBack<AnalyzeMainCategory>(AnalyzeMainCategory.class) {
            @Override
            public void onSuccess(Response<AnalyzeMainCategory> response) {

                if (getActivity()!=null && response!=null && response.body()!=null &&response.body().data!=null && response.body().data.size()>0){
                    for (AnalyzeMainCategory.AnalyzeMainCategoryOneDto oneDto : response.body().data) {
                        // Tagging reaches the children as well; showData passes item.children, not
                        // the category, to each row view.
                        oneDto.channel = "4";
                        if (oneDto.children!=null && oneDto.children.size()>0){
                            for (AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto childrenTwoDto : oneDto.children) {
                                childrenTwoDto.channel = "4";
                            }
                        }
                        listData2.add(oneDto);
                    }
                }

                countDownLatch.countDown();
            }

            @Override
            public void onError(Response<AnalyzeMainCategory> response) {
                super.onError(response);
                loadingAndRetryManager.showRetry();
                countDownLatch.countDown();
            }
        });

        String isSBI = SpNever.getValue(SpNever.IS_SBI, String.class);
        if(isSBI.equals("3")){
            Api.getReleaseToMeTreePage(getContext(), "4", new JsonCallBack<PtmBean>(PtmBean.class) {
                @Override
                public void onSuccess(Response<PtmBean> response) {
                    ptmList2.clear();
                    // Unlike request1, the adapter and PTM visibility are updated only when the
                    // body carries rows, so a response without rows leaves the adapter as it was.
                    if (response.body().data!=null && response.body().data.rows!=null) {
                        for (PtmBean.Data.Rows ptmBeanDto : response.body().data.rows) {
                            AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto rowsDto = new AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto();
                            rowsDto.name = ptmBeanDto.name;
                            rowsDto.id = ptmBeanDto.id;
                            rowsDto.rela_id = ptmBeanDto.id;
                            rowsDto.is_default = ptmBeanDto.isDefault;
                            ptmList2.add(rowsDto);
                        }


                        // Updates the adapter for the channel "4" tab: in add mode when channel is
                        // "4", otherwise when llContainer2 is visible.
                        if (channel.equals("4") || llContainer2.getVisibility() == View.VISIBLE){
                            analyzeOneRowAdapter.setNewData(ptmList2);
                            analyzeOneRowAdapter.notifyDataSetChanged();
                            if (ptmList2.size()==0){
                                tvPTM.setVisibility(View.GONE);
                                rvPTM.setVisibility(View.GONE);
                            }else {
                                tvPTM.setVisibility(View.VISIBLE);
                                rvPTM.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onError(Response<PtmBean> response) {
                    super.onError(response);
                    countDownLatch.countDown();
                }
            });
        }
    }

    /**
     * Handles a click inside an AnalyzeOneRowView. In add mode the row view already holds
     * analyzeSelectIdList from setData, so only the bottom bar is recounted here. In browse mode
     * it checks board permission for the current channel, then fetches screen settings, then opens
     * WebViewActivity or offers to delete the row.
     */
    private void onRowItemClick(final AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto rowsDto, final AnalyzeOneRowView analyzeOneRowView, final AnalyzeOneRowAdapter analyzeOneRowAdapter, List<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto> rowsDtoList) {
        if (isOperateAdd) {
            notifyBottomAddToHome();
        } else {
            loadingDialog.show();
            // The channel is "4" while llContainer2 is shown, otherwise "2".
            final int visibility = llContainer2.getVisibility();
            Api.checkBoardPermission(getContext(), rowsDto.rela_id, visibility == View.VISIBLE ? "4" : "2", new BoardPermissionCallBack() {
                @Override
                public void boardPermissionListener(final boolean isEnable) {
                    loadingDialog.hide();
                    // The screen-setting request runs after the permission answer whether or not
                    // permission was granted; its result goes into the WebViewIntentBean.
                    Api.getScreenSetting(getContext(), rowsDto.rela_id, new ScreenSettingCallBack() {
                        @Override
                        public void screenSettingListener(String screenSetting) {
                            loadingDialog.hide();
                            if (isEnable) {
                                WebViewIntentBean webViewIntentBean = new WebViewIntentBean(rowsDto.rela_id, rowsDto.folder_id, rowsDto.tenant_id, false, screenSetting);
                                if (isOperateAdd) {
                                    webViewIntentBean.pageName = Constants.recordPageName.home.name();
                                } else {
                                    webViewIntentBean.pageName = Constants.recordPageName.analyze.name();
                                }

                                // Rows with a notification icon report the click. Only after that
                                // request succeeds is the icon cleared on each matching entry of
                                // rowsDtoList and the row's adapter refreshed. The WebView opens
                                // at once without waiting for it.
                                if (!TextUtils.isEmpty(rowsDto.notificationIcon)) {
                                    Api.sendUserClick(getContext(), rowsDto.rela_id, new JsonCallBack<CommonBean>(CommonBean.class) {
                                        @Override
                                        public void onSuccess(Response<CommonBean> response) {
                                            if (!isOperateAdd) {
                                                if (!TextUtils.isEmpty(rowsDto.notificationIcon)) {
                                                    for (int i = 0; i < rowsDtoList.size(); i++) {
                                                        if (rowsDtoList.get(i).rela_id == rowsDto.rela_id) {
                                                            rowsDtoList.get(i).notificationIcon = "";
                                                            analyzeOneRowAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }

                                SkipUtil.skipActivity(getContext(), WebViewActivity.class, "to_web_view_intent", webViewIntentBean);
                            } else {
                                showDisableDialog(rowsDto, analyzeOneRowView);
                            }
                        }

                        @Override
                        public void error() {
                            loadingDialog.hide();
                        }
                    });
                }

                @Override
                public void error() {
                    loadingDialog.hide();
                }
            });
        }
    }

    /**
     * Warns that the dashboard can't be opened. Confirming removes rowsDto through the row view's
     * deleteItem, and cancelling keeps it.
     */
    private void showDisableDialog(final AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto rowsDto, final AnalyzeOneRowView analyzeOneRowView) {
        new CustomDialog().showCustomDialog(getActivity(), UIHelper.takeString(getContext(), R.string.dialog_alert), UIHelper.takeString(getContext(), R.string.dashboard_hint), false, false).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void CustomDialogOnclickConfirm() {
                analyzeOneRowView.deleteItem(rowsDto);
            }

            @Override
            public void CustomDialogOnclickCancel() {
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_analyze_bottom_add_home_root:
                // The add button needs at least one selection. The dialog gets the home groups and
                // the channel of the visible container, and a null value from it means no group
                // was picked.
                if (analyzeSelectIdList.size() == 0) {
                    CToast.showToast(UIHelper.takeString(getActivity(), R.string.no_deshboard));
                    return;
                } else {
                    new AddToHomeDialog().showDialog(getActivity(), groupList,llContainer2.getVisibility() == View.VISIBLE?"4":"2").setAddToHomeDialogListener(new AddToHomeDialog.AddToHomeDialogListener() {
                        @Override
                        public void onClickConfirmListener(Integer value, HomePageGroupDto homePageGroupDto) {
                            if (value == null) {
                                CToast.showToast(UIHelper.takeString(getActivity(), R.string.no_folder));
                            } else {
                                sendAddToServer(homePageGroupDto);
                            }
                        }
                    });
                }
                break;
            case R.id.fragment_analyze_rb_alert:
                // Switches to channel "2". It shows the empty view if that channel has neither
                // main nor PTM data, otherwise the content with ptmList1 in the adapter. The PTM
                // header visibility follows ptmList1 alone.
                setCheck(true);
                if (listData1.size()==0&&ptmList1.size()==0){
                    loadingAndRetryManager.showEmpty();
                }else {
                    loadingAndRetryManager.showContent();
                    analyzeOneRowAdapter.setNewData(ptmList1);
                    analyzeOneRowAdapter.notifyDataSetChanged();
                }

                if (ptmList1.size()==0){
                    tvPTM.setVisibility(View.GONE);
                    rvPTM.setVisibility(View.GONE);
                }else {
                    tvPTM.setVisibility(View.VISIBLE);
                    rvPTM.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fragment_analyze_rb_msg:
                // Same as the channel "2" tab, using listData2 and ptmList2 for channel "4".
                setCheck(false);
                if (listData2.size()==0&&ptmList2.size()==0){
                    loadingAndRetryManager.showEmpty();
                }else {
                    loadingAndRetryManager.showContent();
                    analyzeOneRowAdapter.setNewData(ptmList2);
                    analyzeOneRowAdapter.notifyDataSetChanged();
                }

                if (ptmList2.size()==0){
                    tvPTM.setVisibility(View.GONE);
                    rvPTM.setVisibility(View.GONE);
                }else {
                    tvPTM.setVisibility(View.VISIBLE);
                    rvPTM.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * true selects the channel "2" tab (rbAlert checked, large text, llContainer shown); false
     * selects channel "4" (rbMsg, llContainer2). Permission checks, the add dialog and
     * sendAddToServer read llContainer2's visibility as the channel, so this call decides the
     * channel they use.
     */
    public void setCheck(boolean check){
        if (check){
            rbMsg.setChecked(false);
            rbAlert.setChecked(true);
            rbAlert.setTextSize(34);
            rbMsg.setTextSize(16);
            llContainer.setVisibility(View.VISIBLE);
            llContainer2.setVisibility(View.GONE);
        }else {
            rbMsg.setChecked(true);
            rbAlert.setChecked(false);
            rbAlert.setTextSize(16);
            rbMsg.setTextSize(34);
            llContainer.setVisibility(View.GONE);
            llContainer2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void release() {

    }

    /**
     * Posts the selected dashboard ids, in selection order, to the chosen home group for the
     * channel of the visible container. The name string is only for the operation log: selections
     * "A" and "B" give "{A,B}", and a single "A" gives "{A}".
     */
    private void sendAddToServer(final HomePageGroupDto homePageGroupDto) {
        loadingDialog.show();
        AddToHomeDashboardJson addToHomeDashboardJson = new AddToHomeDashboardJson();
        addToHomeDashboardJson.dashboardIds = new ArrayList<>();
        String name = "{";
        for (int i = 0; i < analyzeSelectIdList.size(); i++) {
            AnalyzeSelectBean analyzeSelectBean = analyzeSelectIdList.get(i);
            addToHomeDashboardJson.dashboardIds.add(analyzeSelectBean.id);
            if (i != analyzeSelectIdList.size() - 1) {
                name += analyzeSelectBean.showName + ",";
            } else {
                name += analyzeSelectBean.showName;
            }
        }
        final String finalObjectName = name + "}";

        addToHomeDashboardJson.channel = llContainer2.getVisibility() == View.VISIBLE ? "4" : "2";
        addToHomeDashboardJson.homePageId = homePageGroupDto.classifyId;
        Api.sendMoreAddDashboard(addToHomeDashboardJson, getContext(), new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                // On success it logs the move and notifies other screens through the refresh event
                // and DashboardAddSuccess. It then reloads with requestServer, which clears the
                // selection, and recounts the bar.
                Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_EDIT, homePageGroupDto.classifyId, homePageGroupDto.name, "Board "+ finalObjectName +" is moved to target group["+ homePageGroupDto.name +"]");
                loadingDialog.hide();
                EventBusUtil.postRefreshHomeEvent();
                CToast.showToast(UIHelper.takeString(getActivity(), R.string.add_dashboard_success));
                EventBus.getDefault().post(new DashboardAddSuccess(true));
                requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
                notifyBottomAddToHome();
            }

            @Override
            public void specialCode(CommonBean commonBean) {
                super.specialCode(commonBean);
                // A special response code shows a failure dialog; confirming reloads from the
                // server and clears the selection the same way a success does.
                new CustomDialog().showCustomDialog(getActivity(), UIHelper.takeString(getContext(), R.string.dialog_alert), UIHelper.takeString(getContext(), R.string.board_add_failure_hint),false,false).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void CustomDialogOnclickConfirm() {
                        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
                        notifyBottomAddToHome();
                    }

                    @Override
                    public void CustomDialogOnclickCancel() {
                    }
                });
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                // On error only the loading dialog is hidden; the selection and the bar's count
                // stay as they were.
                loadingDialog.hide();
            }
        });
    }

    /**
     * Shows the selection count in full-width parentheses and enables the bar only when the count
     * is above zero. For example, 3 selections give "（3）" in the enabled colour, while 0 gives
     * "（0）" in the disabled colour and a bar that does not react to clicks.
     */
    private void notifyBottomAddToHome() {
        boolean isEnable = false;
        if (analyzeSelectIdList.size() > 0) {
            isEnable = true;
        }
        tvBottomNum.setText("（" + analyzeSelectIdList.size() + "）");
        tvBottomNum.setTextColor(isEnable ? UIHelper.getSkinColor(getContext(), R.color.color_blue_white_text) : UIHelper.getSkinColor(getContext(), R.color.color_analyze_fold_disable_text));
        tvBottomHint.setTextColor(isEnable ? UIHelper.getSkinColor(getContext(), R.color.color_blue_white_text) : UIHelper.getSkinColor(getContext(), R.color.color_analyze_fold_disable_text));
        rootBottomAddToHome.setEnabled(isEnable);
    }

    @Override
    protected void visibleFragment() {

    }
}
