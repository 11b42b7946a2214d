/*
 * Renders a mixed list of group headers and item cards in a RecyclerView. Entries that are
 * HomePageGroupDto become headers, and all other entries are cast to childHomePageDto and shown as
 * cards. The isHomeEditPage flag switches cards into editing mode, which shows a checkbox and a
 * drag handle and disables the card's own clicks. Clicks, long presses, checkbox changes and
 * presses on the drag handle all go to one optional HomeAdapterListener, together with the bound
 * position. The list is held by reference, so callers that change it must notify the adapter.
 */
package com.pellabex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pellabex.R;
import com.pellabex.bean.HomePageBean;
import com.pellabex.bean.HomePageGroupDto;
import com.pellabex.common.Constants;
import com.pellabex.util.LanguageUtil;
import com.pellabex.util.ScreenUtil;
import com.pellabex.util.StatusUtil;
import com.pellabex.util.UIHelper;
import com.pellabex.util.ViewUtil;

import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter{

    /**
     * View-type codes; any value other than GROUP_TYPE inflates an item card.
     */
    public  static  final int GROUP_TYPE =22;
    public  static  final int  ITEM_TYPE =33;

    /**
     * Holds headers and cards in display order; getItemViewType picks the type from each entry's
     * runtime class.
     */
    private List<Object> list;
    private Context context;
    private HomePageAdapter.HomeAdapterListener onHomeAdapterListener;
    private boolean hasUserGroup;   //是否拥有分组标识
    private boolean isHomeEditPage; //是否是首页编辑页面
    private int tempPosition = 0;

    /**
     * The side margin applies to the left image only outside editing mode; the 17dp top margin
     * applies in both modes.
     */
    private int marginPx = (int) UIHelper.takeDimension(R.dimen.both_sides_distance);
    private int marginTopPx = ScreenUtil.dpToPxConvert(17);


    /**
     * Leaves isHomeEditPage false, so cards use the normal display mode.
     */
    public HomePageAdapter(List<Object> list, Context context,boolean hasUserGroup){
        this.list = list;
        this.context = context;
        this.hasUserGroup = hasUserGroup;
    }

    public HomePageAdapter(List<Object> list, Context context,boolean hasUserGroup,boolean isHomeEditPage){
        this.list = list;
        this.context = context;
        this.hasUserGroup = hasUserGroup;
        this.isHomeEditPage = isHomeEditPage;
    }

    public void setOnHomeAdapterListener(HomeAdapterListener onHomeAdapterListener) {
        this.onHomeAdapterListener = onHomeAdapterListener;
    }

    public void setHasUserGroup(boolean hasUserGroup) {
        this.hasUserGroup = hasUserGroup;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Group headers and item cards use separate layouts and holder classes.
        if (viewType == GROUP_TYPE){
            return  new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_fragment_home, parent, false));
        }else {
            return  new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fragment_home_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder  holder, final int position)  {
        if (GROUP_TYPE == getItemViewType(position)){
            GroupViewHolder groupHolder = (GroupViewHolder) holder;
            HomePageGroupDto homePageGroupDto = (HomePageGroupDto) list.get(position);
            groupHolder.tvGroupName.setText(homePageGroupDto.name);
        }else {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // In editing mode the card root is disabled and the left image loses its side margin,
            // leaving room for the checkbox and drag handle. Both branches set every property
            // because holders are recycled.
            if (isHomeEditPage){
                itemViewHolder.checkBox.setVisibility(View.VISIBLE);
                itemViewHolder.ivMove.setVisibility(View.VISIBLE);
                itemViewHolder.rootView.setEnabled(false);

                ViewUtil.setMargins(itemViewHolder.ivLeftImage,0,marginTopPx,0,0);

            }else {
                itemViewHolder.checkBox.setVisibility(View.GONE);
                itemViewHolder.ivMove.setVisibility(View.GONE);
                itemViewHolder.rootView.setEnabled(true);
                ViewUtil.setMargins(itemViewHolder.ivLeftImage,marginPx,marginTopPx,0,0);
            }

            //底部横线的显示和隐藏
            if (position == list.size() - 1){
                itemViewHolder.bottomLineView.setVisibility(View.GONE);
            }else {
                // The divider is hidden under the final entry and under any card followed by a
                // header. For example, in [header, card, card, header, card] it shows only under
                // the card at index 1.
                if (GROUP_TYPE == getItemViewType(position + 1)){
                    itemViewHolder.bottomLineView.setVisibility(View.GONE);
                }else {
                    itemViewHolder.bottomLineView.setVisibility(View.VISIBLE);
                }
            }

            // Every non-header entry is cast to childHomePageDto, so the list may hold only these
            // two types.
            final HomePageBean.childHomePageDto childHomePageDto = (HomePageBean.childHomePageDto) list.get(position);
            itemViewHolder.tvItemCode.setText(childHomePageDto.code);
            itemViewHolder.tvItemName.setText(childHomePageDto.getShowName());
            // Reports the position captured when this holder was bound.
            itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onHomeAdapterListener) {
                        onHomeAdapterListener.homeAdapterItemClickListener(position);
                    }
                }
            });

            // "1" hides the info block; null or any other value shows it again.
            if (childHomePageDto.boardCodeHiddenSwitch != null && childHomePageDto.boardCodeHiddenSwitch.equals("1")) {
                itemViewHolder.ll_info.setVisibility(View.GONE);
            } else {
                itemViewHolder.ll_info.setVisibility(View.VISIBLE);
            }

            // The disabled badge uses the Chinese drawable when the user language equals the zh
            // constant's name, and the English one otherwise.
            itemViewHolder.tvDisabled.setBackgroundResource(TextUtils.equals(Constants.Language.zh.name(), LanguageUtil.getUserLanguage()) ? R.drawable.home_card_disable_zh : R.drawable.home_card_disable_en);
            // Disabled cards use the grey text colours and a fixed grey line, and show the badge.
            // Enabled cards take the line colour from the item's color string.
            if (!StatusUtil.isTrue(childHomePageDto.isEnable)) {
                itemViewHolder.tvItemName.setTextColor(UIHelper.getSkinColor(context, R.color.color_home_card_text_enable));
                itemViewHolder.tvItemCode.setTextColor(UIHelper.getSkinColor(context, R.color.color_home_card_text_enable));
                itemViewHolder.lineView.setBackgroundColor(UIHelper.takeColor("#D1D1D1"));

                itemViewHolder.tvDisabled.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.tvItemName.setTextColor(UIHelper.getSkinColor(context, R.color.color_home_card_text));
                itemViewHolder.tvItemCode.setTextColor(UIHelper.getSkinColor(context, R.color.color_home_card_text_bottom));
                itemViewHolder.lineView.setBackgroundColor(UIHelper.takeColor(childHomePageDto.color));
                itemViewHolder.tvDisabled.setVisibility(View.GONE);
            }

            itemViewHolder.ivLeftImage.setBackground(UIHelper.takeDrawable(childHomePageDto.leftImage));

            // The old listener is removed before setChecked, so restoring isSelect on a recycled
            // holder does not fire the previous item's callback.
            itemViewHolder.checkBox.setOnCheckedChangeListener(null);
            itemViewHolder.checkBox.setChecked(childHomePageDto.isSelect);
            itemViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isSelect) {
                    // The choice is written back into the item so it survives rebinding, and then
                    // the listener is notified.
                    childHomePageDto.isSelect = isSelect;
                    if (null != onHomeAdapterListener) {
                        onHomeAdapterListener.homeAdapterItemSelectListener(position);
                    }
                }
            });

            itemViewHolder.ivMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN passes the holder to the listener. Returning true consumes
                    // every touch on the handle so it does not reach the card.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (null != onHomeAdapterListener) {
                            onHomeAdapterListener.homeAdapterItemTouchMoveListener(position, itemViewHolder);
                        }
                    }
                    return true;
                }
            });

            itemViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != onHomeAdapterListener) {
                        onHomeAdapterListener.homeAdapterItemLongClickListener(position);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }


    @Override
    public int getItemViewType(final int position) {
        // The type comes from the entry's class alone, so a header is any HomePageGroupDto
        // instance.
        if (list.get(position) instanceof HomePageGroupDto){
            return GROUP_TYPE;
        }else  {
            return  ITEM_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Looks up the card's views once, so binding only sets their state.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemCode;
        TextView tvItemName;
        View rootView;
        ImageView tvDisabled;
        View lineView;
        View bottomLineView;
        ImageView ivLeftImage;
        CheckBox checkBox;
        ImageView ivMove;
        View itemContainer;
        LinearLayout ll_info;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvItemCode = itemView.findViewById(R.id.item_fragment_home_tv_code);
            tvItemName = itemView.findViewById(R.id.item_fragment_home_tv_name);
            rootView = itemView.findViewById(R.id.item_fragment_home_root);
            tvDisabled = itemView.findViewById(R.id.item_fragment_home_tv_disabled);
            lineView = itemView.findViewById(R.id.item_fragment_home_line);
            bottomLineView = itemView.findViewById(R.id.base_line_1);
            ivLeftImage = itemView.findViewById(R.id.item_fragment_home_left_image);
            checkBox = itemView.findViewById(R.id.item_fragment_home_cb_check);
            ivMove = itemView.findViewById(R.id.item_fragment_home_iv_move);
            itemContainer = itemView.findViewById(R.id.item_fragment_home_item_container);
            ll_info = itemView.findViewById(R.id.item_fragment_home_ll_info);
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder{
        TextView tvGroupName;
        public GroupViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.item_group_fragment_home_tv);
        }
    }

    /**
     * All callbacks receive the bind-time position; the move callback also gets the card's holder
     * so the receiver can act on that card's view.
     */
    public interface HomeAdapterListener {
        void homeAdapterItemClickListener(int position);

        void homeAdapterItemTouchMoveListener(int position, ItemViewHolder itemViewHolder);

        void homeAdapterItemSelectListener(int position);

        void homeAdapterItemLongClickListener(int position);
    }
}
