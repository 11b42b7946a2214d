/*
 * Shows the home boards of one channel for editing, with board selection, select-all,
 * drag-to-move, batch move into a group and batch delete. Each request rebuilds adapterList as a
 * flat list in which every HomePageGroupDto header is followed by its boards, sorted by orderNum.
 * It fills groupList with just the headers. adapterList is the same instance handed to
 * HomePageAdapter and HomeEditTouchCallback, so selection flags, left images and drag positions
 * are all read from and written to it. Batch delete and move call request(false, false) once the
 * server accepts, and leaving the screen posts a home refresh event.
 */
package com.pellabex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.adapter.HomePageAdapter;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.HomePageBean;
import com.pellabex.bean.HomePageGroupDto;
import com.pellabex.callback.HomeEditTouchCallback;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.AddToHomeDialog;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.LogUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.CToast;
import com.pellabex.widget.LoadingAndRetry.LoadingAndRetryManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 编辑首页
 */
public class HomeEditActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, HomePageAdapter.HomeAdapterListener, HomeEditTouchCallback.HomeTouchListener, View.OnClickListener {

    /**
     * Mixed list of HomePageGroupDto headers and HomePageBean.childHomePageDto boards in display
     * order, shared by reference with the adapter and the touch callback.
     */
    private List<Object> adapterList = new ArrayList<>();
    private CheckBox cbTopAll;

    private LoadingAndRetryManager loadingAndRetryManager;
    private RecyclerView mRecyclerView;

    /**
     * Board id from the intent; it is selected only on the first load.
     */
    private String homeSelectId;
    /**
     * Group headers only, in server order; the move dialog answers with an index into this list.
     */
    private ArrayList<HomePageGroupDto> groupList = new ArrayList<>();

    private HomePageAdapter homePageAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Sent as a string to requestHome and to the move dialog.
     */
    private int channel;

    /**
     * Images handed out in turn to the boards of each group by handlerLeftImageData.
     */
    private List<Integer> leftImage = UIHelper.getHomeLeftImageList();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_edit_layout;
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
        mRecyclerView = findViewById(R.id.home_edit_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cbTopAll = findViewById(R.id.home_operate_cb_all);
        //loading
        loadingAndRetryManager = initLoadingAndRetryManager(findViewById(R.id.home_operate_root));
    }

    @Override
    protected void initEvent() {
        //接收默认选中
        homeSelectId = getIntent().getStringExtra("Home_edit_operate_intent");
        // Falls back to 2 when the intent carries no channel.
        channel = getIntent().getIntExtra("to_group_manage_channel", 2);

        cbTopAll.setOnCheckedChangeListener(this);
        findViewById(R.id.home_operate_tv_ok).setOnClickListener(this);
        findViewById(R.id.home_operate_bottom_move).setOnClickListener(this);
        findViewById(R.id.home_operate_bottom_delete).setOnClickListener(this);

        // The first load shows the loading page and applies the default selection.
        request(true, true);
    }

    @Override
    protected void release() {

    }

    @Override
    protected void requestLoadingAndRetryManagerRetry() {
        super.requestLoadingAndRetryManagerRetry();
        // A retry repeats the first load, including the default selection.
        request(true, true);
    }

    /**
     * 请求首页数据
     *
     * @param showLoading 是否显示加载页
     * @param isFirst     是否选中默认看板
     */
    private void request(final boolean showLoading, final boolean isFirst) {
        // Reloads after delete or move pass false, because sendDeleteToServer and sendMoveToServer
        // already show loadingDialog.
        if (showLoading) {
            loadingAndRetryManager.showLoading();
        }
        Api.requestHome(this, channel + "", new JsonCallBack<HomePageBean>(HomePageBean.class) {
            @Override
            public void onSuccess(Response<HomePageBean> response) {
                //请求完成
                loadingAndRetryManager.showContent();
                // Also hides the dialog shown by a delete or move that triggered this reload.
                loadingDialog.hide();

                // A null response, body or data leaves the previous lists and adapter untouched.
                if (response != null && response.body() != null && response.body().data != null) {
                    // Cleared in place rather than replaced, because the adapter and touch
                    // callback hold this exact list.
                    adapterList.clear();
                    //清空原组数据
                    groupList.clear();

                    List<HomePageBean.HomePageDto> list = response.body().data;
                    boolean hasUserGroup = false;
                    for (int i = 0; i < list.size(); i++) {
                        HomePageBean.HomePageDto dto = list.get(i);
                        HomePageGroupDto groupDto = new HomePageGroupDto();
                        groupDto.name = dto.name;
                        groupDto.classifyId = dto.classifyId;
                        groupDto.channel = dto.channel;
                        adapterList.add(groupDto);
                        groupList.add(groupDto);
                        if (dto.homepageList != null && dto.homepageList.size() > 0) {
                            //标题隐藏开关赋值
                            for (HomePageBean.childHomePageDto childDto : dto.homepageList) {
                                // Each board carries its group's hidden-switch value.
                                childDto.boardCodeHiddenSwitch = dto.boardCodeHiddenSwitch;
                            }
                        }
                        // A group with no homepageList still adds its header, followed by no
                        // boards.
                        ArrayList<HomePageBean.childHomePageDto> cList = dto.homepageList == null ? new ArrayList<>() : dto.homepageList;
                        Collections.sort(cList, new Comparator<HomePageBean.childHomePageDto>() {
                            @Override
                            public int compare(HomePageBean.childHomePageDto lhs, HomePageBean.childHomePageDto rhs) {
                                // Ascending orderNum, e.g. boards with orderNum 3 and 1 compare to
                                // 2, so the one with 1 comes first.
                                return lhs.orderNum - rhs.orderNum;
                            }
                        });
                        for (int j = 0; j < cList.size(); j++) {
                            HomePageBean.childHomePageDto childDto = cList.get(j);
                            // Every board's color is overwritten with this fixed value.
                            childDto.color = "#0055B8";
                            adapterList.add(childDto);
                        }
                    }
                    //判断列表数量和列表名称是否是默认看板
                    if (groupList.size() != 1 || !groupList.get(0).isDefultGroup()) {
                        hasUserGroup = true;
                    }
                    //设置左侧图片
                    handlerLeftImageData();
                    //选中默认
                    if (isFirst)
                        selectDefaultId(homeSelectId);
                    // Syncs the select-all checkbox with the selection just built.
                    notifyTopHint();
                    // The adapter and ItemTouchHelper are created once, on the first successful
                    // load; later loads only update the flag and notify.
                    if (homePageAdapter == null) {
                        homePageAdapter = new HomePageAdapter(adapterList, HomeEditActivity.this, hasUserGroup, true);
                        homePageAdapter.setOnHomeAdapterListener(HomeEditActivity.this);
                        mRecyclerView.setAdapter(homePageAdapter);
                        // The callback receives the same adapterList, so a drag reorders the list
                        // that homeTouchCompleteListener later reads.
                        HomeEditTouchCallback callback = new HomeEditTouchCallback(homePageAdapter, adapterList);
                        callback.setOnHomeTouchListener(HomeEditActivity.this);
                        itemTouchHelper = new ItemTouchHelper(callback);
                        itemTouchHelper.attachToRecyclerView(mRecyclerView);
                    } else {
                        homePageAdapter.setHasUserGroup(hasUserGroup);
                        homePageAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response<HomePageBean> response) {
                super.onError(response);
                // The retry page leads back to requestLoadingAndRetryManagerRetry.
                loadingAndRetryManager.showRetry();
                loadingDialog.hide();
            }
        });
    }

    /**
     * Counts boards since the last header and restarts at 0 on each header. With 3 images and a
     * group of 5 boards, the boards get images 0,1,2,0,1. It is called after every load and after
     * every drag.
     */
    public void handlerLeftImageData() {
        int classIndex = 0;
        for (Object obj : adapterList) {
            if (obj instanceof HomePageBean.childHomePageDto) {
                HomePageBean.childHomePageDto dto = (HomePageBean.childHomePageDto) obj;
                dto.leftImage = leftImage.get(classIndex % leftImage.size());
                classIndex++;
            } else {
                //换组置空
                classIndex = 0;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fires on every pause, including after the OK button calls finish().
        EventBusUtil.postRefreshHomeEvent();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        // Only the top checkbox drives select-all; notifyTopHint detaches this listener while it
        // sets the box itself.
        if (compoundButton.getId() == R.id.home_operate_cb_all) {
            selectAllItem(isCheck);
        }
    }

    /**
     * 默认选中
     */
    public void selectDefaultId(String selectId) {
        // Marks only the first board whose id matches and then stops. TextUtils.equals treats two
        // nulls as equal.
        for (int i = 0; i < adapterList.size(); i++) {
            Object obj = adapterList.get(i);
            if (obj instanceof HomePageBean.childHomePageDto) {
                HomePageBean.childHomePageDto itemDto = (HomePageBean.childHomePageDto) obj;
                if (TextUtils.equals(itemDto.id, selectId)) {
                    itemDto.isSelect = true;
                    return;
                }
            }
        }
    }

    /**
     * 全选
     */
    public void selectAllItem(boolean isSelect) {
        //设置Top提示文本
        cbTopAll.setText(UIHelper.takeString(this, isSelect ? R.string.cancel_select_all : R.string.select_all));
        // Headers are skipped; every board takes the same flag.
        for (int i = 0; i < adapterList.size(); i++) {
            Object obj = adapterList.get(i);
            if (obj instanceof HomePageBean.childHomePageDto) {
                HomePageBean.childHomePageDto itemDto = (HomePageBean.childHomePageDto) obj;
                itemDto.isSelect = isSelect;
            }
        }
        if (homePageAdapter != null) {
            homePageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取选中的ID数组
     */
    public List<String> getSelectIds() {

        // Ids come back in adapterList order.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < adapterList.size(); i++) {
            Object obj = adapterList.get(i);
            if (obj instanceof HomePageBean.childHomePageDto) {
                HomePageBean.childHomePageDto itemDto = (HomePageBean.childHomePageDto) obj;
                if (itemDto.isSelect) {
                    list.add(itemDto.id);
                }
            }
        }

        return list;
    }

    /**
     * 获取选中的ID字符串
     */
    public String getSelectIdsStr() {

        List<String> list = getSelectIds();

        String ids = "";

        // Joins ids with commas and no trailing comma, so ["a","b","c"] gives "a,b,c" and an empty
        // selection gives "".
        for (int i = 0; i < list.size(); i++) {

            if (i == list.size() - 1) {
                ids += list.get(i);
            } else {

                ids += list.get(i) + ",";
            }

        }
        return ids;
    }

    /**
     * 刷新全选状态
     */
    private void notifyTopHint() {
        // Stays true when there are no boards at all, so an empty list shows the box as checked.
        boolean isSelectAll = true;

        for (int i = 0; i < adapterList.size(); i++) {
            Object obj = adapterList.get(i);
            if (obj instanceof HomePageBean.childHomePageDto) {
                HomePageBean.childHomePageDto itemDto = (HomePageBean.childHomePageDto) obj;
                if (!itemDto.isSelect) {
                    isSelectAll = false;
                    break;
                }
            }
        }
        // Without detaching, setChecked would call selectAllItem and overwrite every board's
        // selection with the box state.
        cbTopAll.setOnCheckedChangeListener(null);
        cbTopAll.setChecked(isSelectAll);
        cbTopAll.setText(UIHelper.takeString(this, cbTopAll.isChecked() ? R.string.cancel_select_all : R.string.select_all));
        cbTopAll.setOnCheckedChangeListener(this);
    }

    @Override
    public void homeAdapterItemClickListener(int adapterPosition) {

    }

    @Override
    public void homeAdapterItemSelectListener(int adapterPosition) {
        // A single board toggle only recomputes the select-all box.
        notifyTopHint();
    }

    @Override
    public void homeAdapterItemLongClickListener(int adapterPosition) {

    }

    @Override
    public void homeAdapterItemTouchMoveListener(int adapterPosition, HomePageAdapter.ItemViewHolder viewHolder) {
        // Dragging does nothing until the first load has created itemTouchHelper.
        if (itemTouchHelper != null)
            itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void homeTouchLongClickListener(int adapterPosition, View childView) {

    }

    @Override
    public void homeTouchDraggingListener(boolean dragging) {

    }

    /**
     * 拖拽完成
     *
     * @param nowPosition 拖拽后的位置
     */
    @Override
    public void homeTouchCompleteListener(int nowPosition) {
        // Positions changed, so images are reassigned per group.
        handlerLeftImageData();

        LogUtil.e(nowPosition + "");

        // Only a dropped board is sent to the server; dropping a header makes no request.
        if (adapterList.get(nowPosition) instanceof HomePageBean.childHomePageDto) {
            final HomePageBean.childHomePageDto dto = (HomePageBean.childHomePageDto) adapterList.get(nowPosition);
            String targetBoardId = "";
            String targetName = "";
            String targetClassfyId = "";
            // At position 0 all targets stay "". If the entry above is a header, the board becomes
            // that group's first board with an empty targetBoardId. If the entry above is a board,
            // that board's id is the target and the group is found by scanning back. For example,
            // with G1 at index 0 and board b1 at index 1, a board dropped at index 2 gets
            // targetBoardId b1 and G1's classifyId.
            if (nowPosition != 0) {
                Object obj = adapterList.get(nowPosition - 1);
                if (obj instanceof HomePageGroupDto) {
                    HomePageGroupDto itemGroupDto = (HomePageGroupDto) obj;
                    targetClassfyId = itemGroupDto.classifyId;
                    targetName = itemGroupDto.name;
                } else if (obj instanceof HomePageBean.childHomePageDto) {
                    HomePageBean.childHomePageDto itemDto = (HomePageBean.childHomePageDto) obj;
                    targetBoardId = itemDto.id;

                    // Starts at nowPosition, which holds a board, and stops at the nearest header
                    // above.
                    for (int i = nowPosition; i >= 0; i--) {
                        if (adapterList.get(i) instanceof HomePageGroupDto) {
                            targetClassfyId = ((HomePageGroupDto) adapterList.get(i)).classifyId;
                            targetName = ((HomePageGroupDto) adapterList.get(i)).name;
                            break;
                        }
                    }
                }
            }
            final String finalClassfyId = targetClassfyId;
            final String finalName = targetName;
            Api.sendMoveHomePage(dto.channel, dto.id, targetBoardId, targetClassfyId, new JsonCallBack<CommonBean>(CommonBean.class) {
                @Override
                public void onSuccess(Response<CommonBean> response) {
                    // The local classifyId changes only after the server accepts the move.
                    dto.classifyId = finalClassfyId;
                    Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_EDIT, dto.id, dto.getShowName(),
                            "Board [" + dto.getShowName() + "} is moved to target group[" + finalName + "]");
                    EventBusUtil.postRefreshHomeEvent();
                }

                @Override
                public void onError(Response<CommonBean> response) {
                    // On failure the list keeps its dragged order and the classifyId is unchanged.
                    super.onError(response);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_operate_tv_ok:
                // Finishing triggers onPause, which posts the refresh event.
                finish();
                break;
            case R.id.home_operate_bottom_move:
                // Move and delete do nothing without at least one selected board.
                if (getSelectIds().size() == 0) {
                    return;
                }
                //移动
                new AddToHomeDialog().showDialog(this, groupList, false, channel + "").setAddToHomeDialogListener(new AddToHomeDialog.AddToHomeDialogListener() {
                    @Override
                    public void onClickConfirmListener(Integer index, HomePageGroupDto groupDto) {
                        // A null index means no group was chosen, so a toast is shown and no
                        // request is made.
                        if (index == null) {
                            CToast.showToast(UIHelper.takeString(HomeEditActivity.this, R.string.no_folder));
                            return;
                        }
                        // The group is taken from groupList by index, not from the groupDto
                        // argument.
                        final HomePageGroupDto dto = groupList.get(index);
                        sendMoveToServer(dto);
                    }
                });
                break;
            case R.id.home_operate_bottom_delete:
                if (getSelectIds().size() == 0) {
                    return;
                }
                CustomDialog customDialog = new CustomDialog();
                // The delete request is sent only when the user confirms.
                customDialog.showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert), UIHelper.takeString(this, R.string.home_delete_borad)).setCustomDialogListener(new CustomDialog.CustomDialogListener() {
                    @Override
                    public void CustomDialogOnclickConfirm() {
                        sendDeleteToServer();
                    }

                    @Override
                    public void CustomDialogOnclickCancel() {

                    }
                });
                break;
        }
    }

    /**
     * 发送删除请求
     */
    private void sendDeleteToServer() {
        loadingDialog.show();
        // Captured before the request so the log names exactly the ids that were sent.
        final String idStr = getSelectIdsStr();
        Api.sendRemoveDashboard(this, idStr, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_DELETE, "", "", "[" + idStr + "] has been deleted.");
                // Reloads without the loading page or default selection. The loading dialog is
                // hidden when that request succeeds or fails.
                request(false, false);
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                // On failure there is no reload, so the dialog is hidden here.
                loadingDialog.hide();
            }
        });
    }

    /**
     * 发送移动请求
     */
    private void sendMoveToServer(final HomePageGroupDto dto) {
        // Hidden by the reload's callbacks on success, or in onError.
        loadingDialog.show();
        final String idStr = getSelectIdsStr();

        // Sends all selected ids comma-joined, with no target board, under the chosen group's
        // channel and classifyId.
        Api.sendMoveHomePage(dto.channel, idStr, null, dto.classifyId, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_EDIT, "", "Batch operation, please refer to the details!",
                        "Board [" + idStr + "] is moved to target group[" + dto.name + "]");
                // Reloads without the loading page or default selection.
                request(false, false);
            }

            @Override
            public void onError(Response<CommonBean> response) {
                super.onError(response);
                loadingDialog.hide();
            }
        });
    }
}
