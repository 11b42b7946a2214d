/*
 * Shows the home screen's boards grouped under headers, loaded from Api.requestHome, and handles
 * refreshing, renaming, moving, deleting and opening them. requestServer flattens each returned
 * group into adapterList as one HomePageGroupDto header followed by that group's boards sorted by
 * orderNum, each tagged with a cycling group color and a left image; groupList keeps just the
 * headers for the group dialogs and activities. Swipe-menu actions and item clicks lead to server
 * calls that either patch adapterList in place or call requestServer again. initEvent depends on
 * the views found in initWidget, and release unregisters the EventBus subscription that initEvent
 * registers.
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

public class HomeAppFragment extends BaseFragment implements HomePageAdapter.HomeAdapterListener, View.OnClickListener {

    /**
     * Column count of the grid, read when the layout manager is built and when child flags are
     * set. With the value 1, j % 1 is always 0, so every child gets isFirstItem true and every row
     * holds one item.
     */
    public static int SPAN_COUNT = 1;
    private SwipeRecyclerView mRecyclerView;
    private SwipeRefreshLayout srlRefresh;
    private HomePageAdapter homePageAdapter;
    /**
     * Mixed rows for the adapter: HomePageGroupDto headers and HomePageBean.childHomePageDto
     * boards. The adapter is built on this same instance, so it is cleared and refilled in place,
     * never replaced.
     */
    private List<Object> adapterList = new ArrayList<>();
    /**
     * Headers only, in server order; passed as an extra to the add and group-manage screens and to
     * the move dialog.
     */
    private ArrayList<HomePageGroupDto> groupList = new ArrayList<>();
    /**
     * Switches the list area between loading, content, empty and retry views; may be null, so
     * every use is guarded.
     */
    private LoadingAndRetryManager loadingAndRetryManager;

    /**
     * Group colors picked by group index modulo the array length, so the 12th group (i = 11) gets
     * index 1, "#E75801".
     */
    private String[] COLORS = new String[]{
            "#0055B8",
            "#E75801",
            "#E10421",
            "#06B235",
            "#E70179",
            "#06B235",
            "#00A6B8",
            "#FFED00",
            "#416FE8",
            "#F57272",
    };

    /**
     * Left-side images handed to boards by their index within their group, wrapping with modulo.
     */
    private List<Integer> leftImage = UIHelper.getHomeLeftImageList();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_app_layout;
    }

    @Override
    public void initWidget(View view) {
        mRecyclerView = view.findViewById(R.id.fragment_home_rv);
        srlRefresh = view.findViewById(R.id.home_srl_refresh);
        // The empty layout holds the add button wired up in initEvent.
        loadingAndRetryManager = initLoadingAndRetryManager(mRecyclerView, R.layout.empty_home_layout);
    }

    /**
     * Delivered on the main thread, so requestServer may touch views directly; only events with
     * needRefresh set reload, and they show the full loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeEvent event) {
        if (event.needRefresh) {
            requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());
        }
    }


    @Override
    public void init() {

    }

    @Override
    public void initEvent() {
        EventBusUtil.register(this);

        // Headers take the whole row and boards one cell; out-of-range positions are caught and
        // fall back to a span of 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                try {
                    if (adapterList.get(position) instanceof HomePageGroupDto)
                        return SPAN_COUNT;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }
        });

        // A tap on the empty view's add image reaches onClick and opens the add-board screen.
        if (loadingAndRetryManager != null)
            loadingAndRetryManager.getLoadingAndRetryLayout().getEmptyView().findViewById(R.id.empty_home_iv_add).setOnClickListener(this);

        // First load uses the default status, which shows the full-screen loading view.
        requestServer(Constants.RequestStatus.STATUS_DEFAULT.name());

        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh uses the refresh status, so only the swipe spinner shows, and
                // also asks the host activity to reload its logo.
                requestServer(Constants.RequestStatus.STATUS_REFRESH.name());

                refreshActivityBottomLogo();
            }
        });
    }

    private void refreshActivityBottomLogo() {
        // The cast assumes the host is a HomeActivity; a detached fragment gets null and nothing
        // happens.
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
     * Default status shows the loading view first; any other status relies on the swipe spinner or
     * the activity's loading dialog. Both success and error stop the spinner and hide the activity
     * loading dialog, which the move flow depends on.
     */
    private void requestServer(String status) {

        if (StatusUtil.isRequestDefault(status)) {
            if (loadingAndRetryManager != null)
                loadingAndRetryManager.showLoading();
        }

        // The "2" sent here matches the channel value 2 put into every intent this fragment
        // starts.
        Api.requestHome(getContext(), "2", new JsonCallBack<HomePageBean>(HomePageBean.class) {
            @Override
            public void onSuccess(Response<HomePageBean> response) {

                srlRefresh.setRefreshing(false);

                toggleActivityLoading(false);

                // With no data the previous rows are kept, or the empty view shows if there are
                // none, and nothing below runs.
                if (response == null || response.body() == null || response.body().data == null) {
                    showEmptyUi();
                    return;
                }

                // Both lists are rebuilt from scratch only after a non-null body has arrived.
                adapterList.clear();
                groupList.clear();

                if (loadingAndRetryManager != null)
                    loadingAndRetryManager.showContent();

                List<HomePageBean.HomePageDto> realData = response.body().data;

                for (int i = 0; i < realData.size(); i++) {
                    // set item group
                    HomePageBean.HomePageDto homePageDto = realData.get(i);
                    HomePageGroupDto homePageGroupDto = new HomePageGroupDto();
                    homePageGroupDto.name = homePageDto.name;
                    homePageGroupDto.classifyId = homePageDto.classifyId;
                    homePageGroupDto.channel = homePageDto.channel;
                    adapterList.add(homePageGroupDto);
                    groupList.add(homePageGroupDto);

                    // set item children boardCodeHiddenSwitch
                    if (homePageDto.homepageList != null && homePageDto.homepageList.size() > 0) {
                        for (HomePageBean.childHomePageDto childHomePageDto : homePageDto.homepageList) {
                            // Copies the group's boardCodeHiddenSwitch onto each board, so a board
                            // row carries its group's setting.
                            childHomePageDto.boardCodeHiddenSwitch = homePageDto.boardCodeHiddenSwitch;
                        }
                    }

                    ArrayList<HomePageBean.childHomePageDto> childHomePageDtoArrayList = homePageDto.homepageList;
                    // A group with no boards still gets its header row; the empty list just skips
                    // the sort and child loop.
                    if (childHomePageDtoArrayList == null)
                        childHomePageDtoArrayList = new ArrayList<>();

                    //order
                    Collections.sort(childHomePageDtoArrayList, new Comparator<HomePageBean.childHomePageDto>() {
                        @Override
                        public int compare(HomePageBean.childHomePageDto childHomePageDto, HomePageBean.childHomePageDto t1) {
                            return childHomePageDto.orderNum - t1.orderNum;
                        }
                    });
                    String color = COLORS[i % COLORS.length];
                    // set item children first-item flag and group color
                    for (int j = 0; j < childHomePageDtoArrayList.size(); j++) {
                        HomePageBean.childHomePageDto childHomePageDto = childHomePageDtoArrayList.get(j);
                        childHomePageDto.isFirstItem = j % SPAN_COUNT == 0;
                        childHomePageDto.color = color;
                        adapterList.add(childHomePageDto);
                    }
                }

                boolean hasUserGroup = true;
                // hasUserGroup is false only when the response holds a single group that reports
                // isDefultGroup(); the adapter receives this flag.
                if (groupList.size() == 1 && groupList.get(0).isDefultGroup()) {
                    hasUserGroup = false;
                }

                // Swipe menus are enabled by position, so header rows can't be swiped and only
                // board rows reach the menu handlers.
                for (int i = 0; i < adapterList.size(); i++) {
                    if (adapterList.get(i) instanceof HomePageGroupDto) {
                        mRecyclerView.setSwipeItemMenuEnabled(i, false);
                    } else {
                        mRecyclerView.setSwipeItemMenuEnabled(i, true);
                    }
                }


                // Run after the whole list is built, since the image index depends on each board's
                // place within its group.
                handlerLeftImageData();

                // The first successful load creates the adapter and installs the swipe menu and
                // its listener once; later loads only update the flag and redraw.
                if (homePageAdapter == null) {

                    //SwipeMenuCreator menu
                    mRecyclerView.setSwipeMenuCreator(UIHelper.createSwipeMenu(getContext()));

                    //OnItemMenuClickListener menu
                    mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
                        @Override
                        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                            // Menu entries map by position: 0 rename, 1 move, 2 delete; other
                            // positions do nothing. The menu is closed after any choice, even
                            // while a dialog stays open.
                            int menuPosition = menuBridge.getPosition();
                            switch (menuPosition) {
                                case 0:
                                    handlerRename(adapterPosition);
                                    break;
                                case 1:
                                    handlerMove(adapterPosition);
                                    break;
                                case 2:
                                    handlerDelete(adapterPosition);
                                    break;
                            }
                            mRecyclerView.smoothCloseMenu();
                        }
                    });

                    homePageAdapter = new HomePageAdapter(adapterList, getContext(), hasUserGroup);
                    mRecyclerView.setAdapter(homePageAdapter);
                    homePageAdapter.setOnHomeAdapterListener(HomeAppFragment.this);
                } else {
                    homePageAdapter.setHasUserGroup(hasUserGroup);
                    homePageAdapter.notifyDataSetChanged();
                }

                showEmptyUi();
            }

            @Override
            public void onError(Response<HomePageBean> response) {
                super.onError(response);
                // A failed load shows the retry view even if rows from an earlier load were on
                // screen.
                if (loadingAndRetryManager != null)
                    loadingAndRetryManager.showRetry();
                srlRefresh.setRefreshing(false);
                toggleActivityLoading(false);
            }
        });
    }

    /**
     * Boards in a group get images 0, 1, 2 in list order; with three images, a fourth board in the
     * same group wraps to image 0.
     */
    public void handlerLeftImageData() {
        // the image index restarts at each group header
        int i = 0;
        for (Object object : adapterList) {
            if (object instanceof HomePageBean.childHomePageDto) {
                HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) object;
                childHomePageDto.leftImage = leftImage.get(i % leftImage.size());
                i++;
            } else {
                i = 0;
            }
        }
    }

    @Override
    public void release() {
        //unregister the EventBus
        EventBusUtil.unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Same intent as add(): the current headers and channel 2, so the add screen can offer the
        // existing groups.
        if (id == R.id.empty_home_iv_add) {
            Intent intent = new Intent(getContext(), DashboardAddActivity.class);
            intent.putExtra("to_group_manage_intent", groupList);
            intent.putExtra("to_group_manage_channel", 2);
            getContext().startActivity(intent);
        }

    }

    public void add() {
        Intent intent = new Intent(getContext(), DashboardAddActivity.class);
        intent.putExtra("to_group_manage_intent", groupList);
        intent.putExtra("to_group_manage_channel", 2);
        getContext().startActivity(intent);
    }

    /**
     * Opens group management with the current headers; results come back through a HomeEvent or a
     * later refresh, not here.
     */
    public void fold() {
        Intent intent = new Intent(getContext(), GroupManageActivity.class);
        intent.putExtra("to_group_manage_intent", groupList);
        intent.putExtra("to_group_manage_channel", 2);
        getContext().startActivity(intent);
    }

    private void handlerDelete(int adapterPosition) {

        // Header rows are ignored; a board is deleted only after the user confirms the alert.
        if (adapterList.get(adapterPosition) instanceof HomePageBean.childHomePageDto) {

            final HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) adapterList.get(adapterPosition);

            new CustomDialog().showCustomDialog(getActivity(), UIHelper.takeString(getContext(), R.string.dialog_alert), UIHelper.takeString(getContext(), R.string.home_delete_borad))
                    .setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                        @Override
                        public void CustomDialogOnclickConfirm() {
                            deleteDashboard(childHomePageDto, adapterPosition);
                        }

                        @Override
                        public void CustomDialogOnclickCancel() {

                        }
                    });
        }
    }

    private void handlerMove(int adapterPosition) {

        LogUtil.e("ding", "" + adapterPosition);

        if (adapterList.get(adapterPosition) instanceof HomePageBean.childHomePageDto) {
            // do move

            final HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) adapterList.get(adapterPosition);

            // The board's current group is marked both selected and disabled, and all others
            // cleared, so the dialog shows where the board is while preventing a move into the
            // same group.
            for (int i = 0; i < groupList.size(); ++i) {
                groupList.get(i).isSelect = false;
                HomePageGroupDto homePageGroupDto = groupList.get(i);
                homePageGroupDto.isDisable = TextUtils.equals(childHomePageDto.classifyId, homePageGroupDto.classifyId);
                if (groupList.get(i).classifyId.equals(childHomePageDto.classifyId)) {
                    groupList.get(i).isSelect = true;
                }
            }

            AddToHomeDialog addToHomeDialog = new AddToHomeDialog();
            addToHomeDialog.showDialog(getActivity(), groupList, false, "2")
                    .setAddToHomeDialogListener(new AddToHomeDialog.AddToHomeDialogListener() {
                        @Override
                        public void onClickConfirmListener(Integer selectPosition, final HomePageGroupDto moveToHomePageGroupDto) {

                            // A null selectPosition means no group was chosen, so a hint is shown
                            // and no request is sent.
                            if (selectPosition == null) {
                                CToast.showToast(UIHelper.takeString(getContext(), R.string.no_folder));
                            } else {
                                sendMoveToServer(childHomePageDto, moveToHomePageGroupDto);
                            }
                        }
                    });
        }
    }

    private void sendMoveToServer(final HomePageBean.childHomePageDto dto, final HomePageGroupDto moveToHomePageGroupDto) {
        // The loading dialog shown here is hidden on error below or, on success, when the refresh
        // started by the success path finishes.
        toggleActivityLoading(true);

        Api.sendMoveHomePage(dto.channel, dto.id, null, moveToHomePageGroupDto.classifyId, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                // The operation log names the board by its show name and the target group by its
                // name.
                Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_EDIT, dto.id, dto.getShowName(), "Board [" + dto.getShowName() + "} is moved to target group[" + moveToHomePageGroupDto.name + "]");
                // Refresh status keeps the full-screen loading view hidden while the moved board
                // is re-sorted into its new group.
                requestServer(Constants.RequestStatus.STATUS_REFRESH.name());
            }


            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                toggleActivityLoading(false);
            }
        });
    }

    private void handlerRename(final int position) {

        if (adapterList.get(position) instanceof HomePageBean.childHomePageDto) {
            // The activity loading dialog is shown before the rename dialog opens and hidden on
            // cancel or once a non-empty name is sent.
            toggleActivityLoading(true);

            // do rename
            final HomePageBean.childHomePageDto dto = (HomePageBean.childHomePageDto) adapterList.get(position);

            final ManageEditDialog manageEditDialog = new ManageEditDialog();
            manageEditDialog.showManageDialog(getActivity(), UIHelper.takeString(getActivity(), R.string.rename), dto.getShowName(), new ManageEditDialogListener() {
                @Override
                public void manageEditDialogOkListener(final BaseNiceDialog dialog, final String value, final String before) {

                    // An empty name shows a hint and returns without dismissing, leaving the
                    // dialog open for another try.
                    if (TextUtils.isEmpty(value)) {
                        CToast.showToast(UIHelper.takeString(getActivity(), R.string.empty_rename_board_hint));
                        return;
                    }

                    // The board is read again at confirm time; the captured position is also the
                    // row redrawn once the server accepts the new alias.
                    final HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) adapterList.get(position);

                    Api.sendRenameDashboard(getContext(), childHomePageDto.id, value, new JsonCallBack<CommonBean>(CommonBean.class) {
                        @Override
                        public void onSuccess(Response<CommonBean> response) {
                            // Only a successful rename closes the dialog and sets alias locally,
                            // so a failed request leaves the old name showing.
                            dialog.dismiss();
                            childHomePageDto.alias = value;
                            homePageAdapter.notifyItemChanged(position);
                        }
                    });

                    // The operation log, with the name before and after, goes out right after the
                    // rename request, without waiting for its result.
                    hashMap.clear();
                    hashMap.put(Constants.ServerLogParams.name.name(), Constants.SERVER_LOG_RENAME_ALIAS);
                    hashMap.put(Constants.ServerLogParams.before.name(), before);
                    hashMap.put(Constants.ServerLogParams.now.name(), value);

                    Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_EDIT, childHomePageDto.id, value, hashMap);

                    // Hides the loading dialog as soon as the request is sent; the rename result
                    // arrives later in the callback above.
                    toggleActivityLoading(false);
                }

                @Override
                public void manageEditDialogCancleListener() {
                    toggleActivityLoading(false);
                }
            });
        }
    }

    private void deleteDashboard(final HomePageBean.childHomePageDto childHomePageDto, final int adapterPosition) {
        toggleActivityLoading(true);
        Api.sendRemoveDashboard(getContext(), childHomePageDto.id, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                toggleActivityLoading(false);
                // Removes by the position captured when the delete started, then reassigns left
                // images because boards after it shift up within their group.
                adapterList.remove(adapterPosition);
                handlerLeftImageData();
                homePageAdapter.notifyDataSetChanged();
                // Switches to the empty view only if no rows at all remain.
                showEmptyUi();

                Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_DELETE, childHomePageDto.id, childHomePageDto.getShowName(), childHomePageDto.getShowName() + " has been deleted.");
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                toggleActivityLoading(false);
            }
        });
    }

    private void showEmptyUi() {
        // Chooses between the empty view and the content view purely by whether adapterList has
        // any rows, headers included.
        boolean homePageListNotEmpty = adapterList.size() != 0;
        if (!homePageListNotEmpty) {
            if (loadingAndRetryManager != null)
                loadingAndRetryManager.showEmpty();
        } else {
            if (loadingAndRetryManager != null)
                loadingAndRetryManager.showContent();
        }
    }


    private void toggleActivityLoading(boolean value) {
        // Only a live host that extends BaseTopActivity has its loadingDialog toggled; in any
        // other case the call does nothing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getActivity() instanceof BaseTopActivity) {
                BaseTopActivity activity = (BaseTopActivity) getActivity();
                if (value) {
                    activity.loadingDialog.show();
                } else {
                    activity.loadingDialog.hide();
                }
            }
        }
    }

    @Override
    public void homeAdapterItemClickListener(final int position) {

        // Uses the fragment's own loadingDialog field, not the host activity's one used by
        // toggleActivityLoading; each callback path below hides it.
        loadingDialog.show();

        try {
            // A header position fails this cast, and the exception is caught and printed below
            // rather than thrown.
            final HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) adapterList.get(position);

            Api.checkBoardPermission(getContext(), childHomePageDto.boardId, childHomePageDto.channel, new BoardPermissionCallBack() {
                @Override
                public void boardPermissionListener(final boolean isEnable) {
                    // The screen setting is fetched whether or not the board is permitted;
                    // isEnable only decides what happens afterwards.
                    Api.getScreenSetting(getContext(), childHomePageDto.boardId, new ScreenSettingCallBack() {
                        @Override
                        public void screenSettingListener(String screenSettingId) {

                            loadingDialog.hide();

                            // The permission result is stored on the board as a BoolStatus code
                            // and read back through StatusUtil.isTrue, then the row is redrawn
                            // with its new state.
                            Constants.BoolStatus boolStatus = isEnable ? Constants.BoolStatus.bool_true : Constants.BoolStatus.bool_false;
                            childHomePageDto.isEnable = boolStatus.code;
                            handlerLeftImageData();
                            homePageAdapter.notifyItemChanged(position);

                            if (StatusUtil.isTrue(childHomePageDto.isEnable)) {
                                //intent
                                WebViewIntentBean bean = new WebViewIntentBean(
                                        childHomePageDto.boardId,
                                        childHomePageDto.folderId,
                                        SingleUserBean.getInstance().getUserDto().tenantId,
                                        true,
                                        screenSettingId
                                );
                                bean.showWeb = true;
                                bean.pageName = Constants.recordPageName.home.name();
                                // The web view receives the board, folder, the signed-in user's
                                // tenant id and the fetched screen setting id under the key
                                // "to_web_view_intent".
                                SkipUtil.skipActivity(getContext(), WebViewActivity.class, "to_web_view_intent", bean);
                            } else {
                                // A board without permission can't be opened; the user is instead
                                // offered to delete it from the home page.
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
        // Long press on a board opens its edit screen with the board id and channel 2; header rows
        // are ignored.
        if (adapterList.get(position) instanceof HomePageBean.childHomePageDto) {
            HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) adapterList.get(position);
            Intent intent = new Intent(getContext(), HomeEditActivity.class);
            intent.putExtra("Home_edit_operate_intent", childHomePageDto.id);
            intent.putExtra("to_group_manage_channel", 2);
            getContext().startActivity(intent);
        }
    }

    /**
     * Same confirm-then-delete path as the swipe menu's delete, reached when a tapped board turns
     * out to be disabled.
     */
    private void showDisableDialog(final HomePageBean.childHomePageDto childHomePageDto, final int adapterPosition) {

        new CustomDialog().showCustomDialog(getActivity(), UIHelper.takeString(getActivity(), R.string.dialog_alert), UIHelper.takeString(getActivity(), R.string.dashboard_hint))
                .setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void CustomDialogOnclickConfirm() {
                        deleteDashboard(childHomePageDto, adapterPosition);
                    }

                    @Override
                    public void CustomDialogOnclickCancel() {

                    }
                });
    }

    @Override
    public void homeAdapterItemTouchMoveListener(int position, HomePageAdapter.ItemViewHolder viewHolder) {

    }

    @Override
    public void homeAdapterItemSelectListener(int position) {

    }
}
