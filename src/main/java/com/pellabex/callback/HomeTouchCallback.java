/*
 * Reorders home page items by long-press drag while keeping a SwipeRefreshLayout out of the way.
 * Nothing can be dragged while a refresh runs; when a drag may start, pull-to-refresh is turned
 * off and the item's position is stored so getMoveThreshold can tell a real move of more than
 * MAX_XY pixels from a plain press. onMove shifts the shared list, refuses position 0 and reports
 * the dragging state. clearView refreshes the adapter, turns refresh back on, and reports
 * completion only when the order changed.
 */
package com.pellabex.callback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pellabex.adapter.HomePageAdapter;
import com.pellabex.util.AnimationUtil;
import com.pellabex.util.ScreenUtil;

import java.util.Collections;
import java.util.List;

public class HomeTouchCallback extends ItemTouchHelper.Callback {
    private List adapterList;
    private HomePageAdapter homeAdapter;
    private int toPosition;
    private boolean isMoved;  //顺序是否已经调整
    //最大偏移距离
    public final int MAX_XY;
    public boolean isDragging;
    private SwipeRefreshLayout srlRefresh;
    /**
     * Item position when getMovementFlags last allowed a drag; the reference for the MAX_XY check.
     */
    private float DefaultX;
    private float DefaultY;

    public HomeTouchCallback(HomePageAdapter homeAdapter, List<Object> adapterList, SwipeRefreshLayout srlRefresh) {
        this.homeAdapter = homeAdapter;
        this.adapterList = adapterList;
        this.srlRefresh = srlRefresh;
        MAX_XY = ScreenUtil.dpToPxConvert(10.0F);
    }

    private HomeTouchListener onHomeTouchListener;

    public void setOnHomeTouchListener(HomeTouchListener onHomeTouchListener) {
        this.onHomeTouchListener = onHomeTouchListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (srlRefresh.isRefreshing()) {//刷新时不拖动
            dragFlags = 0;
        } else {
            //类型22不可拖动
            if (viewHolder.getItemViewType() == HomePageAdapter.GROUP_TYPE) {
                // Turns refresh back on, which an earlier call for a draggable row may have turned
                // off, since this row can't be dragged.
                srlRefresh.setEnabled(true);
                dragFlags = 0;
            } else {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    srlRefresh.setEnabled(false);
                    DefaultX = viewHolder.itemView.getX();
                    DefaultY = viewHolder.itemView.getY();
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    srlRefresh.setEnabled(false);
                    DefaultX = viewHolder.itemView.getX();
                    DefaultY = viewHolder.itemView.getY();
                } else {
                    //不支持拖拽
                    dragFlags = 0;
                }
            }

        }
        return makeMovementFlags(dragFlags, 0);  //swipe 为0不支持滑动删除
    }


    @Override
    public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        // The offsets are signed, so only a move right or down past MAX_XY counts here; for
        // example, with MAX_XY at 30 px an item moved 40 px right sets isDragging, while 40 px
        // left leaves it to onMove.
        if (viewHolder.itemView.getX() - DefaultX > MAX_XY || viewHolder.itemView.getY() - DefaultY > MAX_XY) {
            isDragging = true; //有偏移才算真正拖动
        }
        if (onHomeTouchListener != null) {
            onHomeTouchListener.homeTouchDraggingListener(isDragging);
        }
        // Returns the default threshold unchanged; this override only observes the drag.
        return super.getMoveThreshold(viewHolder);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder srcViewHolder, @NonNull RecyclerView.ViewHolder targetViewHolder) {
        // Keeps pull-to-refresh off for as long as items are being moved.
        srlRefresh.setEnabled(false);
        isDragging = true;
        int fromPosition = srcViewHolder.getAdapterPosition();
        toPosition = targetViewHolder.getAdapterPosition();
        // Refusing leaves the list unchanged, so position 0 keeps its item; the stored 0 is later
        // mapped to 1.
        if (toPosition == 0) { //不让拖到最前面
            return false;
        }
        // Example: from 2 to 5 swaps (2,3), (3,4), (4,5), moving the item at 2 to 5 while items 3
        // to 5 each move up one.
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
        // Marks that the order changed so clearView reports a completion; it is cleared after that
        // report.
        isMoved = true;
        if (onHomeTouchListener != null) {
            onHomeTouchListener.homeTouchDraggingListener(isDragging);
        }
        return true;
    }


    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {//非空闲状态
            AnimationUtil.scaleDragAnimator(viewHolder.itemView);
        }
        if (onHomeTouchListener != null && viewHolder != null) {//长按选择看板
            // ItemTouchHelper passes a null holder when the drag ends, so this reports only real
            // selections with their position and view.
            onHomeTouchListener.homeTouchLongClickListener(viewHolder.getAdapterPosition(), viewHolder.itemView);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    /**
     * 拖动结束后刷新列表，恢复下拉刷新，并回调目标位置
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        homeAdapter.notifyDataSetChanged();
        isDragging = false;
        // Restores pull-to-refresh that getMovementFlags or onMove turned off for the drag.
        srlRefresh.setEnabled(true);
        if (onHomeTouchListener != null) {
            onHomeTouchListener.homeTouchDraggingListener(isDragging);
            if (isMoved) {
                // A stored 0 is reported as 1, the first position items may occupy.
                onHomeTouchListener.homeTouchCompleteListener(toPosition == 0 ? 1 : toPosition);
                isMoved = false;
            }
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {//是否能够长按拖动  true 长按可以拖动
        // true, so a long press starts the drag.
        return true;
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
