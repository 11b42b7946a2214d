// Stand-in for multilevel treelist (not served): a RecyclerView adapter over a tree of nodes that expand and collapse.
package com.multilevel.treelist;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the nodes whose ancestors are all expanded, in depth-first order, each row indented by
 * its level. A tap on a row with children expands or collapses it; every tap reaches the click
 * listener. Nodes above defaultExpandLevel start expanded.
 */
public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    private final List<Node> mAllNodes;
    private final List<Node> mVisibleNodes = new ArrayList<>();
    private final int defaultExpandLevel;
    private final int iconExpand;
    private final int iconNoExpand;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        this.mContext = context;
        this.mAllNodes = datas;
        this.defaultExpandLevel = defaultExpandLevel;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        buildTree();
    }

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        this(mTree, context, datas, defaultExpandLevel, -1, -1);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /** Adds the nodes to the tree (the list given to the constructor is the tree itself) and shows it. */
    public void addData(List<Node> nodes) {
        if (nodes != mAllNodes) {
            mAllNodes.addAll(nodes);
        }
        buildTree();
        notifyDataSetChanged();
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Node node = mVisibleNodes.get(position);
        node.icon = node.isLeaf() ? -1 : (node.expand ? iconExpand : iconNoExpand);
        View itemView = holder.itemView;
        int indent = (int) (node.level * 20 * mContext.getResources().getDisplayMetrics().density);
        itemView.setPaddingRelative(indent, itemView.getPaddingTop(), itemView.getPaddingEnd(), itemView.getPaddingBottom());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                Node clickedNode = mVisibleNodes.get(clicked);
                if (!clickedNode.isLeaf()) {
                    clickedNode.expand = !clickedNode.expand;
                    showVisible();
                    notifyDataSetChanged();
                }
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(clickedNode, clicked);
                }
            }
        });
        onBindViewHolder(node, holder, position);
    }

    @Override
    public int getItemCount() {
        return mVisibleNodes.size();
    }

    private void buildTree() {
        Map<Object, Node> byId = new HashMap<>();
        for (Node node : mAllNodes) {
            node.children.clear();
            node.parent = null;
            byId.put(node.getId(), node);
        }
        for (Node node : mAllNodes) {
            Node parent = node.getPId() == null ? null : byId.get(node.getPId());
            if (parent != null && parent != node) {
                node.parent = parent;
                parent.children.add(node);
            }
        }
        for (Node node : mAllNodes) {
            node.level = 0;
            for (Node up = node.parent; up != null && node.level < mAllNodes.size(); up = up.parent) {
                node.level++;
            }
            if (!node.placed) {
                node.expand = node.level < defaultExpandLevel;
                node.placed = true;
            }
        }
        showVisible();
    }

    private void showVisible() {
        mVisibleNodes.clear();
        for (Node node : mAllNodes) {
            if (node.parent == null) {
                addVisible(node);
            }
        }
    }

    private void addVisible(Node node) {
        mVisibleNodes.add(node);
        if (node.expand) {
            for (Node child : node.children) {
                addVisible(child);
            }
        }
    }
}
