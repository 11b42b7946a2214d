/*
 * Drives drag-to-reorder of a group list in a RecyclerView through ItemTouchHelper.
 * getMovementFlags blocks ADD_TYPE and DEFAULT_TYPE rows and picks drag directions from the layout
 * manager, and swiping is never enabled. Drags start on long press and the picked row gets a shake
 * animation. onMove reorders the shared adapterList step by step and records the target; clearView
 * then redraws the whole list, passes the last target to the listener and resets it.
 */
package com.pellabex.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellabex.adapter.GroupManageAdapter;
import com.pellabex.util.AnimationUtil;

import java.util.Collections;
import java.util.List;

public class GroupManageTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Reordered in place, so any holder of this same list sees the new order.
     */
    private List adapterList;
    /**
     * Boxed so null can mean there is no valid drop; set by onMove and reset in clearView, so one
     * drag's target never carries into the next.
     */
    private Integer toPosition;

    public GroupManageTouchCallback(List adapterList) {
        this.adapterList = adapterList;
    }

    private GroupManageTouchListener onGroupManageTouchListener;

    public void setOnGroupManageTouchListener(GroupManageTouchListener onGroupManageTouchListener) {
        this.onGroupManageTouchListener = onGroupManageTouchListener;
    }


    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        //类型1、2为组别，不可拖动
        if (viewHolder.getItemViewType() == GroupManageAdapter.ADD_TYPE || viewHolder.getItemViewType() == GroupManageAdapter.DEFAULT_TYPE) {
            dragFlags = 0;
        } else {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // A grid lets items move across rows and columns, so all four directions are
                // allowed; a linear list only moves vertically.
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                //不支持拖拽
                dragFlags = 0;
            }
        }
        return makeMovementFlags(dragFlags, 0);  //swipe 为0不支持滑动删除
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder srcViewHolder, @NonNull RecyclerView.ViewHolder targetViewHolder) {
        //移动数据源，原位置到目标位置 交换
        int fromPosition = srcViewHolder.getAdapterPosition();
        toPosition = targetViewHolder.getAdapterPosition();
        if (targetViewHolder.getItemViewType() == GroupManageAdapter.ADD_TYPE || targetViewHolder.getItemViewType() == GroupManageAdapter.DEFAULT_TYPE) {  //不让拖到组别的位置去
            // Nulling the target means a drag whose last hover was a group row reports nothing in
            // clearView, even if earlier moves in the same drag already changed the list.
            toPosition = null;
            return false;
        }
        // Adjacent swaps move one item while keeping the rest in order: from 1 to 4 swaps (1,2),
        // (2,3), (3,4), so the item at 1 ends at 4 and items 2 to 4 each shift up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapterList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapterList, i, i - 1);
            }
        }
        // The list is already changed above, so the adapter's moved notice matches the data.
        recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {//非空闲状态
            AnimationUtil.shakeAnimator(viewHolder.itemView); //选择
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 拖动结束后刷新列表，并回调目标位置
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rebinds every row to the reordered list once the drag ends, before the listener hears
        // the target.
        recyclerView.getAdapter().notifyDataSetChanged();
        if (onGroupManageTouchListener != null && toPosition != null) {
            onGroupManageTouchListener.groupManageDragSuccessListener(toPosition);
        }
        toPosition = null;
    }

    @Override
    public boolean isLongPressDragEnabled() {//是否能够长按拖动
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {//不支持滑动删除
    }


    public interface GroupManageTouchListener {
        /**
         * Receives the drop position.
         */
        void groupManageDragSuccessListener(int position);
    }


}
