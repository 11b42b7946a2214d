/*
 * Shows a bottom sheet that lists home page groups, lets the user pick one and confirm, and can
 * offer a row for creating a new group. The chosen row lives in selectPosition, which the row
 * click handler, the confirm button and the new-group success callback all read and write; each of
 * them recolours the confirm text and redraws the list. Confirm dismisses the sheet and hands the
 * index and item to the listener. Creating a group opens an edit dialog, sends the name to the
 * server, appends the returned group, selects it, then posts a home refresh event and an operation
 * log.
 */
package com.pellabex.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lzy.okgo.model.Response;
import com.pellabex.R;
import com.pellabex.bean.AddClassifyBean;
import com.pellabex.bean.HomePageGroupDto;
import com.pellabex.callback.ManageEditDialogListener;
import com.pellabex.common.Constants;
import com.pellabex.okhttp.Api;
import com.pellabex.okhttp.JsonCallBack;
import com.pellabex.util.EventBusUtil;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.widget.CToast;

import java.util.ArrayList;
import java.util.HashMap;

import weight.FragmentDialog.BaseNiceDialog;
import weight.FragmentDialog.NiceDialog;
import weight.FragmentDialog.ViewConvertListener;
import weight.FragmentDialog.ViewHolder;

public class AddToHomeDialog {
    /**
     * Index into the adapter's list; null means no row is chosen, and then confirm does nothing
     * and stays greyed.
     */
    private Integer selectPosition;//选择的item在集合的位置
    private AddToHomeDialogListener addToHomeDialogListener;
    private BaseNiceDialog baseNiceDialog;
    private BaseQuickAdapter<HomePageGroupDto, BaseViewHolder> baseQuickAdapter;
    private TextView tvConfirm;
    /**
     * Passed to the server when a new group is created, so it is set on every showDialog call.
     */
    private String channel;

    public interface AddToHomeDialogListener {
        void onClickConfirmListener(Integer selectPosition, HomePageGroupDto groupDto);
    }

    public void setAddToHomeDialogListener(AddToHomeDialogListener addToHomeDialogListener) {
        this.addToHomeDialogListener = addToHomeDialogListener;
    }

    /**
     * Selects row 0 by default and clears isSelect on the caller's items, so no row is greyed or
     * blocked; the new-group row is always shown.
     */
    public AddToHomeDialog showDialog(FragmentActivity activity, ArrayList<HomePageGroupDto> groupList, String channel) {
        this.selectPosition = 0;
        this.channel = channel;
        for (HomePageGroupDto item : groupList) {
            item.isSelect = false;
        }
        return showDialog(activity, groupList, true, channel);
    }

    /**
     * Does not reset selectPosition itself: on a fresh instance it is null, so confirm stays
     * inactive until a row is tapped. A null list is replaced by an empty one.
     */
    public AddToHomeDialog showDialog(FragmentActivity activity, ArrayList<HomePageGroupDto> groupList, boolean hasAddGroup, String channel) {
        this.channel = channel;
        ArrayList<HomePageGroupDto> finalGroupList = groupList == null ? new ArrayList<>() : groupList;
        baseNiceDialog = NiceDialog.init().setLayoutId(R.layout.dialog_add_to_home_layout).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                RecyclerView recyclerView = holder.getView(R.id.dialog_add_to_home_rv);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                // Half of the second value from ScreenUtil.getScreenParams() minus 50 dp in
                // pixels; for example 2000 and 150 px give 1000 - 150 = 850 px.
                layoutParams.height = ScreenUtil.getScreenParams()[1] / 2 - ScreenUtil.dpToPxConvert(50);
                recyclerView.setLayoutParams(layoutParams);
                tvConfirm = holder.getView(R.id.dialog_add_to_home_confirm);
                // Grey when nothing is selected or the list is empty, otherwise the active confirm
                // colour.
                tvConfirm.setTextColor(UIHelper.getSkinColor(activity, selectPosition == null || (finalGroupList == null || finalGroupList.size() == 0) ? R.color.color_analyze_fold_disable_text : R.color.color_dialog_right_text));

                baseQuickAdapter = new BaseQuickAdapter<HomePageGroupDto, BaseViewHolder>(R.layout.item_add_to_home_layout, finalGroupList) {
                    @Override
                    protected void convert(BaseViewHolder baseViewHolder, HomePageGroupDto item) {
                        ImageView ivSelect = baseViewHolder.getView(R.id.dialog_item_add_to_home_iv);
                        // Boxing the position and comparing with equals means a null
                        // selectPosition matches no row instead of failing on unboxing.
                        if (Integer.valueOf(baseViewHolder.getAdapterPosition()).equals(selectPosition)) {
                            ivSelect.setBackgroundResource(R.drawable.checked);
                        } else {
                            ivSelect.setBackground(null);
                        }
                        TextView tvGroup = baseViewHolder.getView(R.id.dialog_item_add_to_home_tv);
                        tvGroup.setText(item.name);

                        // Rows flagged isSelect are drawn grey, and the click handler below
                        // ignores them, so they cannot be chosen by tapping.
                        if (item.isSelect) {
                            tvGroup.setTextColor(UIHelper.getSkinColor(activity, R.color.color_analyze_fold_disable_text));
                        } else {
                            tvGroup.setTextColor(UIHelper.getSkinColor(activity, R.color.color_language_item_text));
                        }

                        // Set again on every bind, so the handler always sees the item and holder
                        // currently bound to this row.
                        tvGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (item.isSelect) {
                                    return;
                                }
                                // notifyDataSetChanged redraws every row, which moves the check
                                // mark from the old row to the new one.
                                selectPosition = baseViewHolder.getAdapterPosition();
                                notifyDataSetChanged();
                                tvConfirm.setTextColor(UIHelper.getSkinColor(activity, selectPosition == null ? R.color.color_analyze_fold_disable_text : R.color.color_dialog_right_text));
                            }
                        });
                    }
                };
                recyclerView.setAdapter(baseQuickAdapter);

                holder.getView(R.id.dialog_add_to_home_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseNiceDialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no groups, confirm neither closes the sheet nor calls the listener.
                        if (finalGroupList == null || finalGroupList.size() == 0) {
                            return;
                        }
                        // The sheet is dismissed before the listener runs; with no selection the
                        // tap is ignored and the sheet stays open.
                        if (selectPosition != null) {
                            baseNiceDialog.dismiss();
                        }
                        if (selectPosition != null && addToHomeDialogListener != null) {
                            addToHomeDialogListener.onClickConfirmListener(selectPosition, finalGroupList.get(selectPosition));
                        }
                    }
                });
                View viewNewGroup = holder.getView(R.id.dialog_add_to_home_new_group);
                // GONE removes the new-group row from the layout entirely when hasAddGroup is
                // false.
                viewNewGroup.setVisibility(hasAddGroup ? View.VISIBLE : View.GONE);
                viewNewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAddGroupDialog(activity);
                    }
                });
            }
        }).setDimAmount(0.5f).setOutCancel(true).setShowBottom(true).show(activity.getSupportFragmentManager());
        return this;
    }


    /**
     * Opens an edit dialog titled with the new-group string and an empty initial text; the result
     * is added to the list built by showDialog.
     */
    public void showAddGroupDialog(FragmentActivity activity) {
        new ManageEditDialog().showManageDialog(activity, UIHelper.takeString(activity, R.string.dialog_new_group), "", new ManageEditDialogListener() {
            @Override
            public void manageEditDialogOkListener(BaseNiceDialog manageEditDialog, String editText, String operationText) {
                // An empty name keeps the edit dialog open and shows a hint instead of calling the
                // server.
                if (TextUtils.isEmpty(editText)) {
                    CToast.showToast(UIHelper.takeString(activity, R.string.empty_rename_group_hint));
                } else {
                    manageEditDialog.dismiss();
                    // Sends the entered name with the channel stored by the last showDialog call.
                    Api.sendAddClassify(editText, channel, activity, new JsonCallBack<AddClassifyBean>(AddClassifyBean.class) {
                        @Override
                        public void onSuccess(Response<AddClassifyBean> response) {
                            // Returns without change if the server gave no body or the list was
                            // never built, which also keeps tvConfirm from being used before it is
                            // set.
                            if (response == null || response.body() == null || baseQuickAdapter == null) {
                                return;
                            }
                            // The server's response data becomes the new group's classifyId; the
                            // constructor argument is passed as true.
                            HomePageGroupDto groupDto = new HomePageGroupDto(true);
                            groupDto.classifyId = response.body().data;
                            groupDto.name = editText;
                            // addData appends at the end, so with 3 groups the new one gets index
                            // 3.
                            baseQuickAdapter.addData(groupDto);
                            EventBusUtil.postRefreshHomeEvent();
                            HashMap<String, String> logParams = new HashMap<>();
                            // Logs the rename-style change with operationText as the value before
                            // and the entered name as the value now.
                            logParams.put(Constants.ServerLogParams.name.name(), "名称");
                            logParams.put(Constants.ServerLogParams.before.name(), operationText);
                            logParams.put(Constants.ServerLogParams.now.name(), editText);
                            Api.sendServerOperateLog(Constants.recordPageName.analyze.name(), "1", "", editText, logParams);
                            // Selects the appended group, which is the last index: item count 4
                            // gives 3.
                            selectPosition = baseQuickAdapter.getItemCount() - 1;
                            baseQuickAdapter.notifyDataSetChanged();
                            tvConfirm.setTextColor(UIHelper.getSkinColor(activity, selectPosition == null || baseQuickAdapter.getData() == null || baseQuickAdapter.getData().size() == 0 ? R.color.color_analyze_fold_disable_text : R.color.color_dialog_right_text));
                        }
                    });
                }
            }

            // Cancelling the edit dialog does nothing, and the group sheet stays as it was.
            @Override
            public void manageEditDialogCancleListener() {
            }
        });

    }

}
