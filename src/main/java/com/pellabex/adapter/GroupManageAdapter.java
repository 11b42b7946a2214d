/*
 * Binds group rows for a management list. The synthetic add entry shows a blue new-group label.
 * The default group has no controls, and ordinary groups show hint and edit icons. getItemViewType
 * sorts the same rows into add, default and item types, reading from the list reference kept at
 * construction.
 */
package com.pellabex.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pellabex.R;
import com.pellabex.bean.HomePageGroupDto;
import com.pellabex.util.UIHelper;

import java.util.List;

public class GroupManageAdapter extends BaseQuickAdapter<HomePageGroupDto, BaseViewHolder> {

    /**
     * View-type codes returned by getItemViewType.
     */
    public static final int ADD_TYPE = 0x1;
    public static final int DEFAULT_TYPE = 0x2;
    public static final int ITEM_TYPE = 0x3;
    /**
     * The same list as the superclass; getItemViewType indexes it directly, so it must match the
     * adapter's data.
     */
    private List<HomePageGroupDto> list;


    public GroupManageAdapter(int layoutResId, @Nullable List<HomePageGroupDto> data) {
        super(layoutResId, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageGroupDto item) {
        TextView tvName = helper.getView(R.id.item_dialog_group_manage_tv_name);
        ImageView ivHint = helper.getView(R.id.item_dialog_group_manage_iv_hint);
        ImageView ivEdit = helper.getView(R.id.item_dialog_group_manage_iv_edit);

        // The add entry ignores the item's name and uses the string resource with a fixed blue
        // colour.
        if (item.isAddType) {
            tvName.setText(R.string.newGroup);
            tvName.setTextColor(UIHelper.takeColor("#FF007AFF"));
            ivHint.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
        } else {
            // The default and ordinary groups differ only in whether the hint and edit icons are
            // visible.
            if (item.isDefultGroup()){
                tvName.setText(item.name);
                tvName.setTextColor(UIHelper.getSkinColor(getContext(), R.color.color_manage_group_text));
                ivHint.setVisibility(View.GONE);
                ivEdit.setVisibility(View.GONE);
            }else {
                tvName.setText(item.name);
                tvName.setTextColor(UIHelper.getSkinColor(getContext(), R.color.color_manage_group_text));
                ivHint.setVisibility(View.VISIBLE);
                ivEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // isAddType is checked first. Otherwise an empty or null classifyId gives DEFAULT_TYPE,
        // and any other value gives ITEM_TYPE.
        if (list.get(position).isAddType) {
            return ADD_TYPE;
        } else {
            if (TextUtils.isEmpty(list.get(position).classifyId)) {
                return DEFAULT_TYPE;
            } else {
                return ITEM_TYPE;
            }
        }
    }
}
