/*
 * Shows a home list of boards grouped under headers, loaded from the server and laid out in a grid
 * where each header fills a whole row. requestServer flattens the response into adapterList, with
 * each header followed by its boards sorted by orderNum. It fills groupList with the headers alone
 * and sets colours, left images and swipe-menu flags before it creates or notifies the adapter.
 * Swipe actions rename, move or delete a board through server calls that then patch adapterList or
 * reload it. Tapping a board checks its permission and screen setting before a web view opens, and
 * a HomeEvent or pull-to-refresh reloads the list.
 */
package com.pellabex.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.activity.DashboardAddActivity;
import com.pellabex.activity.GroupManageActivity;
import com.pellabex.activity.HomeActivity;
import com.pellabex.activity.HomeEditActivity;
import com.pellabex.activity.WebViewActivity;
import com.pellabex.adapter.HomePageAdapter;
import com.pellabex.base.BaseFragment;
import com.pellabex.base.BaseTopActivity;
import com.pellabex.bean.HomePageBean;
import com.pellabex.bean.HomePageGroupDto;
import com.pellabex.bean.WebViewIntentBean;
import com.pellabex.callback.BoardPermissionCallBack;
import com.pellabex.callback.ManageEditDialogListener;
import com.pellabex.callback.ScreenSettingCallBack;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.AddToHomeDialog;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.dialog.ManageEditDialog;
import com.pellabex.event.HomeEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.single.SingleUserBean;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.SkipUtil;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.CToast;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weight.FragmentDialog.BaseNiceDialog;

/**
 * The fragment handles clicks on the empty page's add button and is also the adapter's listener
 * for item clicks, long clicks, selection and drag.
 */
public class HomeReportFragment extends BaseFragment implements View.OnClickListener, HomePageAdapter.HomeAdapterListener {

    private HomePageAdapter homePageAdapter;
    /**
     * Flat list that mixes HomePageGroupDto headers and childHomePageDto board rows in display
     * order; every position used by the swipe menu and the adapter callbacks is an index into this
     * list.
     */
    private List<Object> adapterList = new ArrayList<>();
    /**
     * Holds only the headers, in response order; it is the list handed to the add, group-manage
     * and move screens.
     */
    private ArrayList<HomePageGroupDto> groupList = new ArrayList<>();

    /**
     * Group i takes COLORS[i % 10], so with 12 groups the group at index 11 reuses the colour at
     * index 1.
     */
    private String[] COLORS = {"#0055B8", "#E75801", "#E10421", "#06B235", "#E70179", "#06B235", "#00A6B8", "#FFED00", "#416FE8", "#F57272"};
    private SwipeRefreshLayout srlRefresh;
    /**
     * Images are handed out in turn to the boards of each group by handlerLeftImageData.
     */
    private List<Integer> leftImage = UIHelper.getHomeLeftImageList();

    private SwipeRecyclerView mRecyclerView;
    /**
     * Static and public, so every instance shares it; it drives both the header span and each
     * row's isFirstItem flag.
     */
    public static int SPAN_COUNT = 1;
    /**
     * Swaps the recycler view for loading, retry and empty pages; every use is null-checked.
     */
    private LoadingAndRetryManager loadingAndRetryManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_app_layout;
    }

    @Override
    public void initWidget(View view) {
        mRecyclerView = view.findViewById(R.id.fragment_home_rv);
        srlRefresh = view.findViewById(R.id.home_srl_refresh);
        // The empty page uses its own layout, whose add button is wired up in initEvent.
        loadingAndRetryManager = initLoadingAndRetryManager(mRecyclerView, R.layout.empty_home_layout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEvent event) {
        // Only events that ask for a refresh reload, and they use the default status, so the full
        // loading page appears.
        if (event.needRefresh) {
            requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void initEvent() {
        // Registration here is paired with unregister in release, so onEvent only receives events
        // between the two.
        EventBusUtil.register(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mRecyclerView.setLayoutManager(layoutManager);
        // Headers span SPAN_COUNT columns, which is a whole row, and boards take one column; a
        // position outside adapterList is caught and falls back to 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    if (adapterList.get(position) instanceof HomePageGroupDto) {
                        return SPAN_COUNT;
                    } else {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;

            }
        });
        // Wires the add button inside the empty page to onClick.
        if (loadingAndRetryManager != null) {
            loadingAndRetryManager.getLoadingAndRetryLayout().getEmptyView().findViewById(R.id.empty_home_iv_add).setOnClickListener(this);
        }

        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());

        // Pull-to-refresh uses the refresh status, so the swipe spinner shows progress instead of
        // the loading page, and it also asks the host activity to reload its logo.
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestServer(Constants.RequestStatus.STATUS_REFRESH.name());
                refreshActivityBottomLogo();
            }
        });
    }

    private void refreshActivityBottomLogo() {
        // The host must be a HomeActivity for this cast; the null check only covers a fragment
        // that is no longer attached.
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity != null) {
            activity.requestLogo();
        }
    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
    }

    /**
     * Only a default-status request shows the loading page first; a refresh keeps the current rows
     * visible until the answer arrives.
     */
    private void requestServer(String status) {
        if (StatusUtil.isRequestDefault(status)) {
            if (loadingAndRetryManager != null) {
                loadingAndRetryManager.showLoading();
            }
        }
        // Both the spinner and the activity loading dialog are turned off at the start of success
        // and of error, whichever request started them.
        Api.requestHome(getContext(), "4", new JsonCallBack<HomePageBean>(HomePageBean.class) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<HomePageBean> response) {
                srlRefresh.setRefreshing(false);
                toggleActivityLoading(false);
                if (response != null && response.body() != null && response.body().data != null) {
                    // Both lists are cleared in place rather than replaced. The adapter is built
                    // from this same adapterList only once, and later responses just
                    // notify it.
                    adapterList.clear();
                    groupList.clear();
                    if (loadingAndRetryManager != null) {
                        loadingAndRetryManager.showContent();
                    }
                    List<HomePageBean.HomePageDto> homePageBeanData = response.body().data;
                    for (int i = 0; i < homePageBeanData.size(); i++) {
                        HomePageBean.HomePageDto homePageDto = homePageBeanData.get(i);
                        HomePageGroupDto group = new HomePageGroupDto();
                        group.name = homePageDto.name;
                        group.classifyId = homePageDto.classifyId;
                        group.channel = homePageDto.channel;
                        adapterList.add(group);
                        groupList.add(group);
                        // The group's boardCodeHiddenSwitch is copied onto each of its boards, so
                        // the adapter can read it from the row alone.
                        if (homePageDto.homepageList != null && homePageDto.homepageList.size() > 0) {
                            for (HomePageBean.childHomePageDto childHomePageDto : homePageDto.homepageList) {
                                childHomePageDto.boardCodeHiddenSwitch = homePageDto.boardCodeHiddenSwitch;
                            }
                        }

                        // A group without boards gets a fresh empty list, so the sort and loop
                        // below run on nothing and the header still shows.
                        ArrayList<HomePageBean.childHomePageDto> childHomePageDtos = homePageDto.homepageList == null ? new ArrayList<>() : homePageDto.homepageList;

                        // Sorts ascending by orderNum in place, which reorders the response's own
                        // list; equal orderNum keep their order because Collections.sort is
                        // stable.
                        Collections.sort(childHomePageDtos, new Comparator<HomePageBean.childHomePageDto>() {
                            @Override
                            public int compare(HomePageBean.childHomePageDto dto1, HomePageBean.childHomePageDto dto2) {
                                return dto1.orderNum - dto2.orderNum;
                            }
                        });
                        String color = COLORS[i % COLORS.length];
                        for (int j = 0; j < childHomePageDtos.size(); j++) {
                            HomePageBean.childHomePageDto childHomePageDto = childHomePageDtos.get(j);
                            // Marks the board that starts a grid row: with SPAN_COUNT 1 every
                            // board is first, and with 2 only j = 0, 2, 4 and so on.
                            childHomePageDto.isFirstItem = j % SPAN_COUNT == 0;
                            childHomePageDto.color = color;
                            adapterList.add(childHomePageDto);
                        }
                    }
                    // The swipe menu is turned off on header positions and on for board positions,
                    // so rename, move and delete can only be reached from a board.
                    for (int i = 0; i < adapterList.size(); i++) {
                        if (adapterList.get(i) instanceof HomePageGroupDto) {
                            mRecyclerView.setSwipeItemMenuEnabled(i, false);
                        } else {
                            mRecyclerView.setSwipeItemMenuEnabled(i, true);
                        }
                    }


                    // False only when there is exactly one group and it is the default group; with
                    // no groups at all, 0 is not 1, so it is true.
                    boolean hasUserGroup = !(groupList.size() == 1 && groupList.get(0).isDefultGroup());

                    // Images must be assigned after adapterList is fully rebuilt, because the
                    // sequence restarts at each header.
                    handlerLeftImageData();

                    // The swipe menu, its click listener and the adapter are set up on the first
                    // successful load only; later loads update hasUserGroup and notify.
                    if (homePageAdapter == null) {
                        mRecyclerView.setSwipeMenuCreator(UIHelper.createSwipeMenu(getContext()));
                        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
                            @Override
                            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                                // Menu positions 0, 1 and 2 map to rename, move and delete; the
                                // menu is closed afterwards whichever item was tapped.
                                switch (menuBridge.getPosition()) {
                                    case 0://rename
                                        handlerRename(adapterPosition);
                                        break;
                                    case 1://move
                                        handlerMove(adapterPosition);
                                        break;
                                    case 2://delete
                                        handlerDelete(adapterPosition);
                                        break;
                                    default:
                                        break;
                                }
                                mRecyclerView.smoothCloseMenu();
                            }
                        });

                        homePageAdapter = new HomePageAdapter(adapterList, getContext(), hasUserGroup);
                        mRecyclerView.setAdapter(homePageAdapter);
                        homePageAdapter.setOnHomeAdapterListener(HomeReportFragment.this);
                    } else {
                        homePageAdapter.setHasUserGroup(hasUserGroup);
                        homePageAdapter.notifyDataSetChanged();
                    }
                }
                // With no data the rows shown stay, or the empty page shows if there are none.
                showEmptyUi();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<HomePageBean> response) {
                super.onError(response);
                if (loadingAndRetryManager != null) {
                    // The retry page replaces whatever was shown, including rows from an earlier
                    // load.
                    loadingAndRetryManager.showRetry();
                }
                srlRefresh.setRefreshing(false);
                toggleActivityLoading(false);
            }
        });
    }

    /**
     * Walks adapterList and gives boards leftImage[k % size], where k counts boards since the last
     * header; with 3 images and 5 boards in a group they get images 0, 1, 2, 0, 1.
     */
    public void handlerLeftImageData() {
        int leftImageI = 0;
        for (Object o : adapterList) {
            if (o instanceof HomePageBean.childHomePageDto) {
                HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) o;
                childHomePageDto.leftImage = leftImage.get(leftImageI % leftImage.size());
                ++leftImageI;
            } else {
                // each group header restarts the image sequence
                leftImageI = 0;
            }
        }
    }

    @Override
    public void release() {
        EventBusUtil.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the empty page's add button is handled; it opens the add screen with the current
        // headers and channel 4, the same as add().
        if (v.getId() == R.id.empty_home_iv_add) {
            Intent intent = new Intent(getContext(), DashboardAddActivity.class);
            intent.putExtra("to_group_manage_intent", groupList);
            intent.putExtra("to_group_manage_channel", 4);
            getContext().startActivity(intent);
        }
    }

    public void add() {
        Intent intent = new Intent(getContext(), DashboardAddActivity.class);
        intent.putExtra("to_group_manage_intent", groupList);
        intent.putExtra("to_group_manage_channel", 4);
        getContext().startActivity(intent);
    }

    /**
     * Opens the group manage screen with the same headers and channel extras that the add screens
     * receive.
     */
    public void fold() {
        Intent intent = new Intent(getContext(), GroupManageActivity.class);
        intent.putExtra("to_group_manage_intent", groupList);
        intent.putExtra("to_group_manage_channel", 4);
        getContext().startActivity(intent);
    }


    /**
     * The position is taken when the swipe menu is tapped; header rows are ignored, and deletion
     * only starts after the user confirms.
     */
    private void handlerDelete(final int position) {
        if (adapterList.get(position) instanceof HomePageBean.childHomePageDto) {
            final HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) adapterList.get(position);
            new CustomDialog().showCustomDialog(getActivity(), UIHelper.takeString(getContext(), R.string.dialog_alert), UIHelper.takeString(getContext(), R.string.home_delete_borad)).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                @Override
                public void CustomDialogOnclickConfirm() {
                    deleteDashboard(childHomePageDto, position);
                }

                @Override
                public void CustomDialogOnclickCancel() {

                }
            });
        }
    }

    private void handlerMove(final int position) {
        LogUtil.e("ding", position + "");
        if (adapterList.get(position) instanceof HomePageBean.childHomePageDto) {
            final HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) adapterList.get(position);

            // Marks the board's current group as both selected and disabled and clears the others,
            // so the dialog opens on the current group but does not offer it as a target.
            for (int i = 0; i < groupList.size(); i++) {
                groupList.get(i).isSelect = false;
                groupList.get(i).isDisable = TextUtils.equals(childHomePageDto.classifyId, groupList.get(i).classifyId);
                if (groupList.get(i).classifyId.equals(childHomePageDto.classifyId)) {
                    groupList.get(i).isSelect = true;
                }
            }
            new AddToHomeDialog().showDialog(getActivity(), groupList, false, "4").setAddToHomeDialogListener(new AddToHomeDialog.AddToHomeDialogListener() {
                @Override
                public void onClickConfirmListener(Integer selectPosition, HomePageGroupDto selectGroup) {
                    // A null selection means no group was chosen, which only shows a toast and
                    // moves nothing.
                    if (selectPosition == null) {
                        CToast.showToast(UIHelper.takeString(getContext(), R.string.no_folder));
                    } else {
                        sendMoveToServer(childHomePageDto, selectGroup);
                    }
                }
            });
        }
    }

    private void sendMoveToServer(final HomePageBean.childHomePageDto childHomePageDto, final HomePageGroupDto moveToHomePageGroupDto) {
        toggleActivityLoading(true);
        // Sends the board's channel and id with the target group's classifyId, and null for the
        // third argument.
        Api.sendMoveHomePage(childHomePageDto.channel, childHomePageDto.id, null, moveToHomePageGroupDto.classifyId, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CommonBean> response) {
                // The operation log is sent only after the move succeeds and names both the board
                // and the target group.
                Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_EDIT, childHomePageDto.id, childHomePageDto.getShowName(), "Board [" + childHomePageDto.getShowName() + "} is moved to target group[" + moveToHomePageGroupDto.name + "]");
                // The reload uses the refresh status, so no loading page appears. Its answer
                // hides the loading dialog shown above.
                requestServer(Constants.RequestStatus.STATUS_REFRESH.name());
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<CommonBean> response) {
                // On failure only the loading dialog is hidden; the list is left as it was.
                super.onError(response);
                toggleActivityLoading(false);
            }
        });
    }

    private void handlerRename(final int position) {
        if (adapterList.get(position) instanceof HomePageBean.childHomePageDto) {
            // The activity loading dialog is shown before the rename dialog opens and is hidden
            // when the user confirms a non-empty name or cancels.
            toggleActivityLoading(true);
            final HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) adapterList.get(position);
            new ManageEditDialog().showManageDialog(getActivity(), UIHelper.takeString(getActivity(), R.string.rename), childHomePageDto.getShowName(), new ManageEditDialogListener() {
                @Override
                public void manageEditDialogOkListener(final BaseNiceDialog manageEditDialog, final String newName, final String oldName) {
                    // An empty name keeps the rename dialog open and sends nothing.
                    if (TextUtils.isEmpty(newName)) {
                        CToast.showToast(UIHelper.takeString(getActivity(), R.string.empty_rename_board_hint));
                        return;
                    }
                    // The row is read again at the moment of confirming, using the position
                    // captured when the swipe menu was tapped.
                    final HomePageBean.childHomePageDto cellClickBean = (HomePageBean.childHomePageDto) adapterList.get(position);
                    Api.sendRenameDashboard(getContext(), cellClickBean.id, newName, new JsonCallBack<CommonBean>(CommonBean.class) {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<CommonBean> response) {
                            // Only a successful rename closes the dialog, sets the alias and
                            // redraws that single row.
                            manageEditDialog.dismiss();
                            cellClickBean.alias = newName;
                            homePageAdapter.notifyItemChanged(position);
                        }
                    });

                    // The shared map is cleared first so keys from an earlier log do not end up in
                    // this one; the log records the old and new names and is sent without waiting
                    // for the rename answer.
                    hashMap.clear();
                    hashMap.put(Constants.ServerLogParams.name.name(), Constants.SERVER_LOG_RENAME_ALIAS);
                    hashMap.put(Constants.ServerLogParams.before.name(), oldName);
                    hashMap.put(Constants.ServerLogParams.now.name(), newName);
                    Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_EDIT, cellClickBean.id, newName, hashMap);
                    toggleActivityLoading(false);
                }

                @Override
                public void manageEditDialogCancleListener() {
                    toggleActivityLoading(false);
                }
            });
        }
    }

    private void deleteDashboard(final HomePageBean.childHomePageDto childHomePageDto, final int position) {
        toggleActivityLoading(true);
        Api.sendRemoveDashboard(getContext(), childHomePageDto.id, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<CommonBean> response) {
                toggleActivityLoading(false);
                // Removes only the board row; its header stays even if the group is now empty, and
                // groupList is left unchanged.
                adapterList.remove(position);
                // Images are reassigned because every later board in the same group moves up one
                // step in the sequence.
                handlerLeftImageData();
                homePageAdapter.notifyDataSetChanged();
                // For example, deleting A from [G, A] leaves [G], whose size is 1, so the content
                // page stays and the empty page does not appear.
                showEmptyUi();
                Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_DELETE, childHomePageDto.id, childHomePageDto.getShowName(), childHomePageDto.getShowName() + " has been deleted.");
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<CommonBean> response) {
                super.onError(response);
                toggleActivityLoading(false);
            }
        });
    }

    private void showEmptyUi() {
        // Headers count as rows, so the empty page appears only when there are no groups at all.
        boolean homePageListNotEmpty = adapterList.size() != 0;
        if (!homePageListNotEmpty) {
            if (loadingAndRetryManager != null) {
                loadingAndRetryManager.showEmpty();
            }
        } else {
            if (loadingAndRetryManager != null) {
                loadingAndRetryManager.showContent();
            }
        }
    }

    private void toggleActivityLoading(boolean isShow) {
        // Acts only when the host is a BaseTopActivity that is not finishing, and uses that
        // activity's loadingDialog, not the fragment's.
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof BaseTopActivity) {
            BaseTopActivity baseTopActivity = (BaseTopActivity) getActivity();
            if (isShow) {
                baseTopActivity.loadingDialog.show();
            } else {
                baseTopActivity.loadingDialog.hide();
            }
        }
    }

    @Override
    public void homeAdapterItemClickListener(final int position) {
        // Uses the fragment's own loadingDialog, which each error path and the final setting
        // callback hide.
        loadingDialog.show();
        try {
            // The cast assumes a board row; any exception it throws is caught below.
            final HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) adapterList.get(position);
            Api.checkBoardPermission(getContext(), childHomePageDto.boardId, childHomePageDto.channel, new BoardPermissionCallBack() {
                @Override
                public void boardPermissionListener(boolean isEnable) {
                    // The screen setting is fetched whether or not permission was granted, and
                    // only its answer decides what happens next.
                    Api.getScreenSetting(getContext(), childHomePageDto.boardId, new ScreenSettingCallBack() {
                        @Override
                        public void screenSettingListener(String setting) {
                            loadingDialog.hide();
                            // The permission result is stored on the row as a status code and the
                            // row is redrawn, so the adapter can show it as enabled or disabled.
                            childHomePageDto.isEnable = isEnable ? Constants.BoolStatus.bool_true.code : Constants.BoolStatus.bool_false.code;
                            handlerLeftImageData();
                            homePageAdapter.notifyItemChanged(position);
                            if (StatusUtil.isTrue(childHomePageDto.isEnable)) {
                                // An enabled board opens the web view with its board id, folder
                                // id, the current user's tenant id and the screen setting.
                                WebViewIntentBean bean = new WebViewIntentBean(childHomePageDto.boardId, childHomePageDto.folderId, SingleUserBean.getInstance().getUserDto().tenantId, true, setting);
                                bean.showWeb = true;
                                bean.pageName = Constants.recordPageName.home.name();
                                SkipUtil.skipActivity(getContext(), WebViewActivity.class, "to_web_view_intent", bean);
                            } else {
                                // A disabled board instead offers to delete it from the home list.
                                showDisableDialog(childHomePageDto, position);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void homeAdapterItemLongClickListener(int position) {
        // A long press on a board opens the edit screen with its id and channel 4; headers are
        // ignored.
        if (adapterList.get(position) instanceof HomePageBean.childHomePageDto) {
            final HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) adapterList.get(position);
            Intent intent = new Intent(getContext(), HomeEditActivity.class);
            intent.putExtra("Home_edit_operate_intent", childHomePageDto.id);
            intent.putExtra("to_group_manage_channel", 4);
            getContext().startActivity(intent);
        }
    }


    @Override
    public void homeAdapterItemSelectListener(int position) {

    }

    @Override
    public void homeAdapterItemTouchMoveListener(int position, HomePageAdapter.ItemViewHolder itemViewHolder) {

    }

    /**
     * Confirming removes the board through the same deleteDashboard path as the swipe delete, and
     * cancelling does nothing.
     */
    private void showDisableDialog(final HomePageBean.childHomePageDto childHomePageDto, final int position) {
        new CustomDialog().showCustomDialog(getActivity(), UIHelper.takeString(getActivity(), R.string.dialog_alert), UIHelper.takeString(getActivity(), R.string.dashboard_hint)).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
            @Override
            public void CustomDialogOnclickConfirm() {
                deleteDashboard(childHomePageDto, position);
            }

            @Override
            public void CustomDialogOnclickCancel() {

            }
        });
    }
}
