/*
 * Drop-down list of previously entered tenant ids, shown below an anchor view, where each row can
 * be selected or deleted. The constructor builds the popup and gives the adapter
 * userInputTenantIdList itself, and both the divider check and setRvHeight read that list's size
 * after a removal. Callers register an InputTenantPopListener to hear of selections, deletions by
 * adapter position, and show or hide changes. Hiding is reported from the dismiss listener, so
 * outside taps, selections and dismissPop all report false.
 */
package com.pellabex.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pellabex.R;
import com.pellabex.bean.HistoryInputTenantBean;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.UIHelper;

import java.util.List;

public class InputTenantPop {


    private RecyclerView recyclerView = null;

    /**
     * Taken from the bean without copying; its size drives both the row dividers and the list
     * height.
     */
    private final List<HistoryInputTenantBean.UserInputTenantIdDto> userInputTenantIdList;

    public void setOnInputTenantPopListener(InputTenantPopListener onInputTenantPopListener) {
        this.onInputTenantPopListener = onInputTenantPopListener;
    }

    private InputTenantPopListener onInputTenantPopListener;

    public interface InputTenantPopListener {

        void onClickSelectListener(int pos);

        void onClickDeleteListener(int pos);

        void onInputTenantPopShowListener(boolean isShow);
    }

    private PopupWindow pop = null;
    /**
     * The list height stops growing at 3.2 rows. With four or more entries, only part of the
     * fourth row shows and the rest scroll.
     */
    public final static float maxNum = 3.2F;

    public InputTenantPop(Context context, HistoryInputTenantBean historyInputTenantBean) {
        // Screen width less 28 dp on each side, computed as a float and truncated to int when the
        // popup is built.
        float popWidth = ScreenUtil.getScreenParams()[0] - ScreenUtil.dpToPxConvertFloat(28) * 2;
        final View contentView = View.inflate(context, R.layout.pop_user_input_tenant_layout, null);
        pop = new PopupWindow(contentView, (int) popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setFocusable(false);
        // Outside taps close the popup. The dismiss listener reports that close like any other.
        pop.setOutsideTouchable(true);
        // A non-null background is set together with outside touch, which older platform versions
        // need before outside taps can dismiss a popup.
        pop.setBackgroundDrawable(new ColorDrawable(UIHelper.takeColor(R.color.color_transparent)));
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onInputTenantPopListener != null) {
                    onInputTenantPopListener.onInputTenantPopShowListener(false);
                }
            }
        });
        userInputTenantIdList = historyInputTenantBean.userInputTenantIdList;
        recyclerView = contentView.findViewById(R.id.pop_user_input_tenant_rv);
        // Sizes the list from the entries as received, before the adapter is attached.
        setRvHeight();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<HistoryInputTenantBean.UserInputTenantIdDto, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<HistoryInputTenantBean.UserInputTenantIdDto, BaseViewHolder>(R.layout.pop_item_tenant_histroy_layout, userInputTenantIdList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, HistoryInputTenantBean.UserInputTenantIdDto userInputTenantIdDto) {
                // Ids are shown with each %2B turned back into a plus sign; no other sequence is
                // decoded.
                baseViewHolder.setText(R.id.pop_item_tenant_history_tv, userInputTenantIdDto.userInputTenantId.replace("%2B", "+"));
                // Every row except the last shows its divider line.
                baseViewHolder.setVisible(R.id.base_line_1, baseViewHolder.getAdapterPosition() != userInputTenantIdList.size() - 1);
                baseViewHolder.getView(R.id.pop_item_tenant_history_iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens, not when the row was bound,
                        // because earlier deletions shift the rows.
                        int pos = baseViewHolder.getAdapterPosition();
                        remove(pos);
                        // The new last row is bound again, so its divider hides.
                        if (pos > 0 && pos == userInputTenantIdList.size()) {
                            notifyItemChanged(pos - 1);
                        }
                        // Shrinks the height with the list, e.g. from 3 rows to 2 when three
                        // entries become two. At four or more remaining entries it stays at 3.2
                        // rows.
                        setRvHeight();
                        if (onInputTenantPopListener != null) {
                            // The listener gets the position the row had before it was removed.
                            onInputTenantPopListener.onClickDeleteListener(pos);
                        }
                    }
                });
                baseViewHolder.getView(R.id.pop_item_tenant_history_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onInputTenantPopListener != null) {
                            onInputTenantPopListener.onClickSelectListener(baseViewHolder.getAdapterPosition());
                        }
                        // Dismissing after the select callback also fires the dismiss listener, so
                        // a selection is followed by a hidden report.
                        pop.dismiss();
                    }
                });
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);
    }

    private void setRvHeight() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Height is min(size, 3.2) times the item height. At a 48 px item, 2 entries give 96 px, 5
        // entries give 153.6 truncated to 153 px, and an empty list gives 0.
        layoutParams.height = (int) ((userInputTenantIdList.size() > maxNum ? maxNum : userInputTenantIdList.size()) * UIHelper.takeDimension(R.dimen.login_tenant_pop_item_height));
        recyclerView.setLayoutParams(layoutParams);
    }

    public void showPop(View view) {
        // Opens 4 dp below the anchor's bottom edge, then reports the popup as shown.
        pop.showAsDropDown(view, 0, ScreenUtil.dpToPxConvert(4));
        if (onInputTenantPopListener != null) {
            onInputTenantPopListener.onInputTenantPopShowListener(true);
        }
    }

    public void dismissPop() {
        pop.dismiss();
    }

    public boolean isPopShow() {
        return pop.isShowing();
    }

}
