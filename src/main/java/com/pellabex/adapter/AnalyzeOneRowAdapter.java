/*
 * Binds one row per RowsDto into a list, setting the display name, a divider that is hidden under
 * the last row, an optional notification badge, and a right-hand hint icon. The isAddOperate flag
 * chosen at construction decides the mode. In editing mode, rows flagged is_default are drawn
 * disabled, and the other rows show a check mark only while tempSelect is set. Outside editing
 * mode the hint shows an arrow. Colours and folder drawables follow the current skin through
 * SkinUtil and UIHelper.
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
import com.pellabex.bean.AnalyzeThreeCategoryBean;
import com.pellabex.common.App;
import com.pellabex.util.SkinUtil;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;

import java.util.List;

public class AnalyzeOneRowAdapter extends BaseQuickAdapter<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto, BaseViewHolder> {

    /**
     * The same list handed to the superclass, kept so convert can compare the bound position with
     * the last index.
     */
    private List<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto> list;
    /**
     * Fixed at construction; true selects the editing-mode styling in convert.
     */
    private boolean isAddOperate;


    public AnalyzeOneRowAdapter(int layoutResId, @Nullable List<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto> data, boolean isAddOperate) {
        super(layoutResId, data);
        this.list = data;
        this.isAddOperate = isAddOperate;
    }

    @Override
    protected void convert(BaseViewHolder helper, AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto item) {
        TextView tvName = helper.getView(R.id.item_analyze_one_row_tv);
        tvName.setText(item.getShowName());

        // Only the final row hides its divider: with 5 rows, position 4 hides it and positions 0
        // to 3 show it. Both branches set visibility because a recycled holder keeps its previous
        // state.
        if (helper.getAdapterPosition() == list.size() - 1) {
            helper.setVisible(R.id.base_line_1, false);
        } else {
            helper.setVisible(R.id.base_line_1, true);
        }

        ImageView ivRightHint = helper.getView(R.id.item_analyze_one_row_iv_right_hint);

        ImageView ivRightNew = helper.getView(R.id.item_analyze_one_row_iv_right_new);
        // Any non-empty value shows the badge. "btn01" and "btn02" get their own drawables, and
        // every other value falls back to btn03.
        if (!TextUtils.isEmpty(item.notificationIcon)){
            ivRightNew.setVisibility(View.VISIBLE);
            if (item.notificationIcon.equals("btn01")){
                ivRightNew.setImageDrawable(getContext().getDrawable(R.drawable.btn01));
            } else if (item.notificationIcon.equals("btn02")){
                ivRightNew.setImageDrawable(getContext().getDrawable(R.drawable.btn02));
            } else {
                ivRightNew.setImageDrawable(getContext().getDrawable(R.drawable.btn03));
            }
        }else {
            ivRightNew.setVisibility(View.GONE);
        }

        // Editing-mode styling depends on two flags read in order: is_default first, then
        // tempSelect.
        if (isAddOperate) {
            //编辑操作时的显示样式
            if (StatusUtil.isTrue(item.is_default)) {
                // Default rows cannot be picked, so they get no check mark, the disabled text
                // colour, and a disabled folder chosen by whether the default skin is active.
                ivRightHint.setVisibility(View.GONE);
                tvName.setTextColor(UIHelper.getSkinColor(App.getInstance(),R.color.color_analyze_fold_disable_text));
                ViewUtil.setDrawable(tvName, 1, SkinUtil.isDefaultSkin() ? R.drawable.foler_disable : R.drawable.foler_disable_night);
            } else {
                // tempSelect only toggles the check mark. Text colour and folder are the same in
                // both branches, and the blue folder is used when the skin code equals "2".
                if (item.tempSelect) {
                    ivRightHint.setVisibility(View.VISIBLE);
                    ivRightHint.setBackgroundResource(R.drawable.checked);
                    ViewUtil.setDrawable(tvName, 1,
                            !TextUtils.equals(SkinUtil.getCurrentSkinNameToH5Code(), "2") ? R.drawable.flore : R.drawable.flore_blue);
                    tvName.setTextColor(UIHelper.getSkinColor(App.getInstance(),R.color.color_analyze_fold_text));
                } else {
                    ivRightHint.setVisibility(View.GONE);
                    tvName.setTextColor(UIHelper.getSkinColor(App.getInstance(),R.color.color_analyze_fold_text));
                    ViewUtil.setDrawable(tvName, 1, !TextUtils.equals(SkinUtil.getCurrentSkinNameToH5Code(), "2") ? R.drawable.flore : R.drawable.flore_blue);
                }
            }
        } else {
            //非编辑操作显示样式
            ivRightHint.setBackgroundResource(R.drawable.icon_arrow);
        }

    }
}
