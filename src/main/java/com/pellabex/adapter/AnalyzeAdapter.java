/*
 * Shows a mixed list of category titles, selectable cards and expandable row lists in a four-span
 * grid. The class of each element of objectList decides its view type, layout and span. Titles and
 * lists take a full row, while cards take one span each, so four sit side by side. Card checkboxes
 * act as a single choice: checking one reports it to the listener, clears the check flag on every
 * other card and refreshes the adapter. A list element shows its rows only when its own check flag
 * is set.
 */
package com.pellabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pellabex.R;
import com.pellabex.bean.AnalyzeMainCategory;
import com.pellabex.bean.AnalyzeThreeCategoryBean;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *         描述：自定义三级联动
 */
public class AnalyzeAdapter extends RecyclerView.Adapter {

    /**
     * 标题
     */
    public static final int TYPE_TITLE = 0;
    /**
     * 小的卡片
     */
    public static final int TYPE_CARD = 1;
    /**
     * 下面的列表
     */
    public static final int TYPE_LIST = 2;

    public static final int animationTime = 200;

    /**
     * Card margin sizes in pixels, converted once per adapter from dp values.
     */
    private int dp_6 = ScreenUtil.dpToPxConvert(6);
    private int dp_3 = ScreenUtil.dpToPxConvert(3);
    private int dp_1 = ScreenUtil.dpToPxConvert(1);

    public interface AnalyzeAdapterListener {
        void analyzeAdapterCheckListener(boolean isCheck, AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto oneDto);
    }

    private AnalyzeAdapterListener analyzeAdapterListener;

    public void setAnalyzeAdapterListener(AnalyzeAdapterListener analyzeAdapterListener) {
        this.analyzeAdapterListener = analyzeAdapterListener;
    }

    private Context context;
    /**
     * Holds title, card and list elements in display order. The adapter keeps this reference, so
     * changes made to the list appear after a notify call.
     */
    private List<Object> objectList;

    public AnalyzeAdapter(Context context, List<Object> objectList) {
        this.context = context;
        this.objectList = objectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than title or card inflates the list layout, matching the fallback
        // in getItemViewType.
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_title_analyze_layout, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == TYPE_CARD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_card_analyze_layout, parent, false);
            return new CardViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_analyze_layout, parent, false);
            return new ListViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TITLE) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // The cast relies on getItemViewType: a title position always holds an
            // AnalyzeMainCategoryOneDto.
            AnalyzeMainCategory.AnalyzeMainCategoryOneDto item = (AnalyzeMainCategory.AnalyzeMainCategoryOneDto) objectList.get(position);
            titleViewHolder.tvTitle.setText(item.name);
        } else if (getItemViewType(position) == TYPE_CARD) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto childrenTwoDto = (AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto) objectList.get(position);
            cardViewHolder.checkBox.setText(childrenTwoDto.name);
            // Cleared before setChecked, so restoring this card's state does not run a listener
            // left from an earlier bind.
            cardViewHolder.checkBox.setOnCheckedChangeListener(null);

            // startOrEnd 1 gives a 6dp left and 3dp right margin, 2 gives the reverse, and any
            // other value gives 3dp on both sides. For four cards in a row with the first at 1 and
            // the last at 2, the outer edges get 6dp and neighbours are 3dp plus 3dp, that is 6dp,
            // apart.
            if (childrenTwoDto.startOrEnd == 1) {
                ViewUtil.setMargins(cardViewHolder.cardView, dp_6, dp_1, dp_3, dp_3);
            } else if (childrenTwoDto.startOrEnd == 2) {
                ViewUtil.setMargins(cardViewHolder.cardView, dp_3, dp_1, dp_6, dp_3);
            } else {
                ViewUtil.setMargins(cardViewHolder.cardView, dp_3, dp_1, dp_3, dp_3);
            }

            cardViewHolder.checkBox.setChecked(childrenTwoDto.check);
            cardViewHolder.ivPic.setBackground(UIHelper.getAnalyzeDrawable(childrenTwoDto.icon));
            cardViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // When no listener is set, nothing changes, not even this card's own flag.
                    // When one is set, it is told before the flag is updated.
                    if (analyzeAdapterListener != null) {
                        analyzeAdapterListener.analyzeAdapterCheckListener(isChecked, childrenTwoDto);

                        childrenTwoDto.check = isChecked;
                        // Checking clears check on every other ChildrenTwoDto that is not equal to
                        // this one and then rebinds everything. Unchecking only clears this card's
                        // flag and does not notify.
                        if (isChecked) {
                            //其余设置false
                            for (Object o : objectList) {
                                if (!o.equals(childrenTwoDto)) {
                                    if (o instanceof AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto) {
                                        ((AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto) o).check = false;
                                    }
                                }
                            }
                            // Rebinding redraws the other cards, so they now show as unchecked.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            // 展示下面的列表
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            RecyclerView recyclerView = listViewHolder.recyclerView;
            // Any element that is neither a title nor a card is cast to AnalyzeThreeCategoryDto,
            // so objectList may hold only these three types.
            AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto item = (AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto) objectList.get(position);
            // A new nested adapter is built on every bind. The checked case lists item.rows; the
            // unchecked case uses an empty list and hides the view, so a hidden list never keeps
            // an earlier item's rows.
            if (item.check) {
                BaseQuickAdapter<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto, BaseViewHolder> baseQuickAdapterFrist = new BaseQuickAdapter<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto, BaseViewHolder>(R.layout.item_analyze_one_row_layout, item.rows) {
                    @Override
                    protected void convert(BaseViewHolder baseViewHolder, AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto rowsDto) {
                        baseViewHolder.setText(R.id.item_analyze_one_row_tv, rowsDto.name);
                    }
                };
                recyclerView.setAdapter(baseQuickAdapterFrist);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                BaseQuickAdapter<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto, BaseViewHolder> baseQuickAdapterSecond = new BaseQuickAdapter<AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto, BaseViewHolder>(R.layout.item_analyze_one_row_layout, new ArrayList<>()) {
                    @Override
                    protected void convert(BaseViewHolder baseViewHolder, AnalyzeThreeCategoryBean.AnalyzeThreeCategoryDto.RowsDto rowsDto) {
                        baseViewHolder.setText(R.id.item_analyze_one_row_tv, rowsDto.name);
                    }
                };

                recyclerView.setAdapter(baseQuickAdapterSecond);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The cast requires a GridLayoutManager to be set on the RecyclerView before this adapter
        // is attached.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        // Titles and lists return 4 and cards return 1. With a span count of 4, a title or list
        // fills a row and four cards share one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                //根据当前位置返回条目所占个数
                if (getItemViewType(i) == TYPE_TITLE) {
                    return 4;
                } else if (getItemViewType(i) == TYPE_CARD) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the element's class: an AnalyzeMainCategoryOneDto is a title, a
        // ChildrenTwoDto is a card, and anything else counts as a list.
        Object object = objectList.get(position);

        if (object instanceof AnalyzeMainCategory.AnalyzeMainCategoryOneDto) {
            return TYPE_TITLE;
        } else if (object instanceof AnalyzeMainCategory.AnalyzeMainCategoryOneDto.ChildrenTwoDto) {
            return TYPE_CARD;
        } else {
            return TYPE_LIST;
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.analyze_item_title);
            // Marked non-recyclable, like the other two holders, so a holder bound to one position
            // is not reused for another element.
            this.setIsRecyclable(false);
        }
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        CheckBox checkBox;
        ImageView ivPic;

        public CardViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.analyze_item_small_card_view);
            checkBox = itemView.findViewById(R.id.analyze_item_small_cb);
            ivPic = itemView.findViewById(R.id.analyze_item_small_iv);
            this.setIsRecyclable(false);
        }
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ListViewHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.item_list_analyze_rv);
            // The nested list gets its vertical LinearLayoutManager once, at creation; later binds
            // only swap its adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            this.setIsRecyclable(false);
        }
    }
}
