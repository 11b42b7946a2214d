/*
 * Binds a saved-item row with relaCode on top, the display name below, at most one of three source
 * labels, and an enabled or disabled colour pair. The top line can be removed from the layout
 * through boardCodeHiddenSwitch. Implementing LoadMoreModule lets the adapter take part in the
 * library's load-more paging.
 */
package com.pellabex.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pellabex.R;
import com.pellabex.bean.FavoritesBean;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;

import java.util.List;

public class FavoritesAdapter extends BaseQuickAdapter<FavoritesBean.FavoritesRowsDto, BaseViewHolder> implements LoadMoreModule {

    public FavoritesAdapter(int layoutResId, @Nullable List<FavoritesBean.FavoritesRowsDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavoritesBean.FavoritesRowsDto item) {

        helper.setText(R.id.favorites_tv_top, item.relaCode);
        helper.setText(R.id.favorites_tv_bottom, item.getShowName());

        // All three labels are hidden first so a recycled row never keeps the label of its
        // previous item; then at most one is shown again.
        helper.setGone(R.id.favorites_tv_type1, true);
        helper.setGone(R.id.favorites_tv_type2, true);
        helper.setGone(R.id.favorites_tv_type3, true);

        // Only "1", "2" and "3" show a label; null or any other value leaves all three hidden.
        if (item.collectionSource != null){
            if (item.collectionSource.equals("1")){
                helper.setVisible(R.id.favorites_tv_type1, true);
            } else if (item.collectionSource.equals("2")){
                helper.setVisible(R.id.favorites_tv_type2, true);
            } else if (item.collectionSource.equals("3")){
                helper.setVisible(R.id.favorites_tv_type3, true);
            }
        }

        // Enabled items use separate top and bottom colours, while disabled items share one colour
        // for both lines.
        if (StatusUtil.isTrue(item.isEnable)) {
            helper.setTextColor(R.id.favorites_tv_top, UIHelper.getSkinColor(getContext(), R.color.color_fravorites_top_text));
            helper.setTextColor(R.id.favorites_tv_bottom, UIHelper.getSkinColor(getContext(), R.color.color_fravorites_bottom_text));
        } else {
            helper.setTextColor(R.id.favorites_tv_top, UIHelper.getSkinColor(getContext(), R.color.color_fravorites_disable_text));
            helper.setTextColor(R.id.favorites_tv_bottom, UIHelper.getSkinColor(getContext(), R.color.color_fravorites_disable_text));
        }

        // "1" removes the top line; null or any other value restores it, which a recycled holder
        // needs.
        if (item.boardCodeHiddenSwitch != null && item.boardCodeHiddenSwitch.equals("1")) {
            helper.setGone(R.id.favorites_tv_top, true);
        } else {
            helper.setGone(R.id.favorites_tv_top, false);
        }
    }
}
