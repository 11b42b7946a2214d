/*
 * Reorders home page items by drag while editing, using the list it shares with HomePageAdapter.
 * Long press does not start a drag here, so a caller must start drags itself through
 * ItemTouchHelper.startDrag. GROUP_TYPE rows can't be dragged, and nothing may be dropped at
 * position 0. onMove shifts the list toward the target and reports that dragging is on; clearView
 * refreshes the adapter, reports that dragging stopped and, only if the order changed, reports the
 * final position.
 */
package com.pellabex.callback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellabex.adapter.HomePageAdapter;
import com.pellabex.util.AnimationUtil;

import java.util.Collections;
import java.util.List;

public class HomeEditTouchCallback extends ItemTouchHelper.Callback {
    private List adapterList;
    private HomePageAdapter homeAdapter;
    /**
     * Last target seen by onMove, also stored when a drop at 0 is refused; clearView maps that 0
     * to 1.
     */
    private int toPosition;
    /**
     * Set by a successful move and cleared after clearView reports completion, so a drag that
     * never moves reports no completion.
     */
    private boolean isMoved;  //顺序是否已经调整
    /**
     * True from the first onMove until clearView.
     */
    public boolean isDragging;

    public HomeEditTouchCallback(HomePageAdapter homeAdapter, List<Object> adapterList) {
        this.homeAdapter = homeAdapter;
        this.adapterList = adapterList;
    }

    private HomeTouchListener onHomeTouchListener;

    public void setOnHomeTouchListener(HomeTouchListener onHomeTouchListener) {
        this.onHomeTouchListener = onHomeTouchListener;
    }


    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        //类型22不可拖动
        if (viewHolder.getItemViewType() == HomePageAdapter.GROUP_TYPE) {
            dragFlags = 0;
        } else {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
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
        isDragging = true;
        //移动数据源，原位置到目标位置 交换
        int fromPosition = srcViewHolder.getAdapterPosition();
        toPosition = targetViewHolder.getAdapterPosition();
        // Returning false leaves the list and adapter untouched for this hover, so position 0
        // keeps its item.
        if (toPosition == 0) { //不让拖到最前面
            return false;
        }
        // Example: from 5 to 2 swaps (5,4), (4,3), (3,2), carrying the item at 5 to 2 while items
        // 2 to 4 each move down one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapterList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapterList, i, i - 1);
            }
        }
        homeAdapter.notifyItemMoved(fromPosition, toPosition);
        isMoved = true;
        if (onHomeTouchListener != null) {
            onHomeTouchListener.homeTouchDraggingListener(isDragging);
        }
        return true;
    }

    /***
     * @param actionState 当前状态，0表示空闲
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {//非空闲状态
            // Scales the picked item as the drag starts.
            AnimationUtil.scaleDragAnimator(viewHolder.itemView);
        }
        // ItemTouchHelper also calls this with a null holder when the drag ends, so the check
        // limits the callback to real selections.
        if (onHomeTouchListener != null && viewHolder != null) {//长按
            onHomeTouchListener.homeTouchLongClickListener(viewHolder.getAdapterPosition(), viewHolder.itemView);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 拖动结束后刷新列表，并回调目标位置
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        homeAdapter.notifyDataSetChanged();
        isDragging = false;
        if (onHomeTouchListener != null) {
            onHomeTouchListener.homeTouchDraggingListener(false);
            if (isMoved) {
                // A stored 0 is reported as 1, the first position items may occupy.
                onHomeTouchListener.homeTouchCompleteListener(toPosition == 0 ? 1 : toPosition);
                isMoved = false;
            }
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {//是否能够长按拖动  true 长按可以拖动
        // false, so ItemTouchHelper never starts a drag on long press here.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {//不支持滑动删除
    }


    public interface HomeTouchListener {
        void homeTouchCompleteListener(int position);

        void homeTouchLongClickListener(int position, View viewHolder);

        void homeTouchDraggingListener(boolean isDragging);
    }
}
