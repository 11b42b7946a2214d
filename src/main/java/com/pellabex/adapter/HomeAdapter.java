/*
 * Binds TestBean values into a simple list and forwards long presses on a row, together with the
 * row's view, to an optional listener.
 */
package com.pellabex.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pellabex.R;
import com.pellabex.bean.TestBean;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<TestBean, BaseViewHolder> {

    /**
     * Optional; long presses do nothing while it is null.
     */
    private HomeAdapterListener onHomeAdapterListener;

    public void setOnHomeAdapterListener(HomeAdapterListener onHomeAdapterListener) {
        this.onHomeAdapterListener = onHomeAdapterListener;
    }

    public HomeAdapter(int layoutResId, @Nullable List<TestBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TestBean testBean) {
        baseViewHolder.setText(R.id.item_fragment_home_tv_code,testBean.value);
        // A new listener is attached on each bind, so a recycled view reports its current holder.
        // Returning false leaves the long press unconsumed.
        baseViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != onHomeAdapterListener) {
                    onHomeAdapterListener.homeAdapterLongClickListener(baseViewHolder.itemView);
                }
                return false;
            }
        });
    }


    /**
     * Callback that receives the long-pressed row view.
     */
    public interface HomeAdapterListener {
        void homeAdapterLongClickListener(View view);
    }

}
