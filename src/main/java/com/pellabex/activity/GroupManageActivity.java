/*
 * Lets the user add, rename, delete and reorder a list of home-page groups passed in through the
 * intent. initEvent reads that list and puts an add-placeholder row at index 0. It then gives the
 * same list to the adapter, the swipe-delete menu and the drag callback. Each change is sent to
 * the server first, and groupList and the adapter are updated only in the success callback. Most
 * handlers then ask the home screen to refresh, and some also write an operation log. The header's
 * right-hand text finishes the activity.
 */
package com.pellabex.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.adapter.GroupManageAdapter;
import com.pellabex.base.BaseActivity;
import com.pellabex.bean.AddClassifyBean;
import com.pellabex.bean.HomePageGroupDto;
import com.pellabex.callback.GroupManageTouchCallback;
import com.pellabex.callback.ManageEditDialogListener;
import com.pellabex.common.CommonBean;
import com.pellabex.common.Constants;
import com.pellabex.dialog.CustomDialog;
import com.pellabex.dialog.ManageEditDialog;
import com.pellabex.event.HomeEvent;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.CToast;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import weight.FragmentDialog.BaseNiceDialog;

public class GroupManageActivity extends BaseActivity implements View.OnClickListener, GroupManageTouchCallback.GroupManageTouchListener,
        OnItemChildClickListener {

    private SwipeRecyclerView recyclerView;
    private GroupManageAdapter groupManageAdapter;
    /**
     * Shared by the adapter and GroupManageTouchCallback; after initEvent, index 0 is the add
     * placeholder.
     */
    private ArrayList<HomePageGroupDto> groupList;
    /**
     * Comes from the intent, with 2 as the default when the extra is absent. It is sent as a
     * string when a group is created.
     */
    private int channel;

    @Override
    protected String getHeadTitle() {
        return getString(R.string.grouping);
    }

    @Override
    protected void initWidget() {
        tvHeadRightText.setVisibility(View.VISIBLE);
        tvHeadRightText.setText(UIHelper.takeString(this, R.string.confirm));
        // The header return control is hidden. The right-hand text set above is handled in onClick
        // and closes the screen.
        headReturn.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.group_manage_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setBackgroundColor(
                UIHelper.getSkinColor(this, R.color.color_background)
        );
    }

    /**
     * Nothing runs here; all setup happens in initEvent, which depends on the intent extras.
     */
    @Override
    protected void init() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_manage_layout;
    }

    @Override
    protected void initEvent() {
        // Precondition: the intent must carry this list, because the next lines use it without a
        // null check.
        groupList = (ArrayList<HomePageGroupDto>) getIntent().getSerializableExtra("to_group_manage_intent");
        channel = getIntent().getIntExtra("to_group_manage_channel", 2);
        // The row built with HomePageGroupDto(true) is the add entry. Clicks on rows with
        // isAddType set open the new-group dialog.
        groupList.add(0, new HomePageGroupDto(true));
        groupManageAdapter = new GroupManageAdapter(R.layout.item_dialog_group_manage_layout, groupList);
        recyclerView.setSwipeMenuCreator(UIHelper.createSwipeDeleteMenu(GroupManageActivity.this));
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                recyclerView.smoothCloseMenu();
                // A swipe delete goes through the same confirmation as the delete icon.
                deleteGroupItem(position);
            }
        });
        recyclerView.setAdapter(groupManageAdapter);
        recyclerView.setSwipeItemMenuEnabled(true);

        // The drag callback gets the same list instance the adapter shows. It reports the drop
        // position to groupManageDragSuccessListener.
        GroupManageTouchCallback groupManageTouchCallback = new GroupManageTouchCallback(groupList);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(groupManageTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        groupManageTouchCallback.setOnGroupManageTouchListener(this);

        tvHeadRightText.setOnClickListener(this);
        groupManageAdapter.addChildClickViewIds(R.id.dialog_group_manage_root, R.id.item_dialog_group_manage_iv_hint,
                R.id.item_dialog_group_manage_iv_edit);
        groupManageAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the header's right-hand text is handled; it finishes the activity.
        switch (v.getId()) {
            case R.id.base_head_tv_right:
                finish();
                break;
        }
    }

    /**
     * Sends the moved group's id together with the classifyId of the row now above it. For
     * example, dropping at index 3 sends row 2's id.
     */
    @Override
    public void groupManageDragSuccessListener(int targetPosition) {
        HomePageGroupDto currentDto = groupList.get(targetPosition);
        String upClassifyId = "";
        // At index 0, get(-1) throws, the exception is caught, and upClassifyId stays "".
        try {
            upClassifyId = groupList.get(targetPosition - 1).classifyId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only success is handled, and it just asks the home screen to refresh.
        Api.sendMoveClassify(currentDto.channel, currentDto.classifyId, upClassifyId, new JsonCallBack<CommonBean>(CommonBean.class) {
            @Override
            public void onSuccess(Response<CommonBean> response) {
                EventBusUtil.postRefreshHomeEvent();
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.dialog_group_manage_root:
                // Clicks on the row body act only on the add placeholder; other rows use the icon
                // ids below.
                if (groupList.get(position).isAddType) {
                    new ManageEditDialog().showManageDialog(this, UIHelper.takeString(this, R.string.dialog_new_group),
                            groupList.get(position).name, new ManageEditDialogListener() {
                                @Override
                                public void manageEditDialogOkListener(final BaseNiceDialog baseNiceDialog, final String input, final String oldInput) {
                                    // Empty input shows a toast and returns before dismiss, so the
                                    // dialog stays open.
                                    if (TextUtils.isEmpty(input)) {
                                        //输入为空给提示
                                        CToast.showToast(UIHelper.takeString(GroupManageActivity.this, R.string.empty_rename_group_hint));
                                        return;
                                    }
                                    baseNiceDialog.dismiss();
                                    loadingDialog.show();
                                    Api.sendAddClassify(input, "" + channel, GroupManageActivity.this, new JsonCallBack<AddClassifyBean>(AddClassifyBean.class) {
                                        @Override
                                        public void onSuccess(Response<AddClassifyBean> response) {
                                            loadingDialog.hide();
                                            if (response != null && response.body() != null) {
                                                // The new group gets its classifyId from the
                                                // response data. It is appended at the end through
                                                // addData, which also updates groupList.
                                                HomePageGroupDto homePageGroupDto = new HomePageGroupDto();
                                                homePageGroupDto.channel = "" + channel;
                                                homePageGroupDto.classifyId = response.body().data;
                                                homePageGroupDto.name = input;
                                                groupManageAdapter.addData(homePageGroupDto);
                                                EventBusUtil.postRefreshHomeEvent();
                                            }
                                            // The shared hashMap is cleared first so entries from
                                            // an earlier log don't carry over. It then records the
                                            // before and now values.
                                            hashMap.clear();
                                            hashMap.put(Constants.ServerLogParams.name.name(), Constants.SERVER_LOG_RENAME_GROUP);
                                            hashMap.put(Constants.ServerLogParams.before.name(), oldInput);
                                            hashMap.put(Constants.ServerLogParams.now.name(), input);
                                            Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_ADD,
                                                    "", input, hashMap);
                                        }

                                        // JsonCallBack calls this for responses it does not treat
                                        // as success. Only the loading dialog is hidden, so no row
                                        // is added.
                                        @Override
                                        public void elseCode(CommonBean s) {
                                            super.elseCode(s);
                                            loadingDialog.hide();
                                        }

                                        @Override
                                        public void onError(Response<AddClassifyBean> response) {
                                            super.onError(response);
                                            loadingDialog.hide();
                                        }
                                    });
                                }

                                @Override
                                public void manageEditDialogCancleListener() {

                                }
                            });
                }
                break;
            case R.id.item_dialog_group_manage_iv_hint:
                deleteGroupItem(position);
                break;
            case R.id.item_dialog_group_manage_iv_edit:
                new ManageEditDialog().showManageDialog(this, UIHelper.takeString(this, R.string.rename),
                        groupList.get(position).name, new ManageEditDialogListener() {
                            @Override
                            public void manageEditDialogOkListener(BaseNiceDialog baseNiceDialog, final String input, final String oldInput) {
                                if (TextUtils.isEmpty(input)) {
                                    //输入为空给提示
                                    CToast.showToast(UIHelper.takeString(GroupManageActivity.this, R.string.empty_rename_group_hint));
                                    return;
                                }
                                baseNiceDialog.dismiss();
                                // The row is captured now, but its name changes only after the
                                // server accepts the rename.
                                final HomePageGroupDto homePageGroupDto = groupList.get(position);
                                Api.sendRenameClassify(GroupManageActivity.this, homePageGroupDto.classifyId, input,
                                        new JsonCallBack<CommonBean>(CommonBean.class) {
                                            @Override
                                            public void onSuccess(Response response) {
                                                homePageGroupDto.name = input;
                                                // Redraws only the renamed row. The home screen is
                                                // then told to refresh and the old and new names are
                                                // logged.
                                                groupManageAdapter.notifyItemChanged(position);
                                                EventBusUtil.postRefreshHomeEvent();
                                                hashMap.clear();
                                                hashMap.put(Constants.ServerLogParams.name.name(), Constants.SERVER_LOG_RENAME_GROUP);
                                                hashMap.put(Constants.ServerLogParams.before.name(), oldInput);
                                                hashMap.put(Constants.ServerLogParams.now.name(), input);
                                                Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_EDIT,
                                                        homePageGroupDto.classifyId, input, hashMap);
                                            }
                                        });
                            }

                            @Override
                            public void manageEditDialogCancleListener() {

                            }
                        });
                break;
        }
    }

    /**
     * Deletion needs confirmation; cancelling leaves the list untouched.
     */
    private void deleteGroupItem(final int position) {
        new CustomDialog().showCustomDialog(this, UIHelper.takeString(this, R.string.dialog_alert),
                UIHelper.takeString(this, R.string.confirm_delete)).setCustomDialogListener(new CustomDialog.CustomDialogListener() {

            public void CustomDialogOnclickConfirm() {
                loadingDialog.show();
                Api.sendDeleteClassify(groupList.get(position).classifyId, GroupManageActivity.this,
                        new JsonCallBack<CommonBean>(CommonBean.class) {
                            @Override
                            public void onSuccess(Response<CommonBean> response) {
                                // The log reads the row by position, so it must run before the row
                                // is removed below.
                                Api.sendServerOperateLog(Constants.recordPageName.home.name(), Constants.SERVER_LOG_DELETE,
                                        groupList.get(position).classifyId, groupList.get(position).name,
                                        groupList.get(position).name + " has been delete.");
                                loadingDialog.hide();
                                // The range refresh rebinds the rows after the removed one so
                                // their positions match groupList again.
                                groupList.remove(position);
                                groupManageAdapter.notifyItemRemoved(position);
                                groupManageAdapter.notifyItemRangeChanged(position, groupList.size() - position);
                                // Posts HomeEvent(true) on the default bus so the home screen can
                                // react to the removed group.
                                EventBus.getDefault().post(new HomeEvent(true));
                            }

                            @Override
                            public void elseCode(CommonBean s) {
                                super.elseCode(s);
                                loadingDialog.hide();
                            }

                            @Override
                            public void onError(Response<CommonBean> response) {
                                super.onError(response);
                                loadingDialog.hide();
                            }
                        });
            }

            public void CustomDialogOnclickCancel() {

            }
        });
    }

    /**
     * Nothing is registered in this activity, so there is nothing to release.
     */
    @Override
    protected void release() {

    }
}
