/*
 * Supplies the row layout and binding for a tree list whose expansion, node flattening and icon
 * choice come from TreeRecyclerAdapter. Each visible Node is drawn with its expand icon and its
 * name. When the node carries a warning bean, it also gets an on/off subscription label taken from
 * that bean's enable flag.
 */
package com.pellabex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeRecyclerAdapter;
import com.pellabex.R;
import com.pellabex.bean.ElementWarningBean;
import com.pellabex.util.UIHelper;

import java.util.List;

/*
 * 普通树的适配器
 * */
public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {
    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context,
                                     List<Node> datas, int defaultExpandLevel, int expandIconExpand,
                                     int expandIconCollapse) {
        super(mTree, context, datas, defaultExpandLevel, expandIconExpand,
                expandIconCollapse);
    }

    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context,
                                     List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //设置自己的布局
        View view = View.inflate(mContext, R.layout.list_item_element, null);
        return new MyHoder(view);
    }

    @Override
    public void onBindViewHolder(Node node, RecyclerView.ViewHolder viewHolder, int i) {
        MyHoder hoder = (MyHoder) viewHolder;
        // An icon of -1 marks a node with no expand state; INVISIBLE rather than GONE keeps its
        // space so labels of leaf and branch rows stay aligned.
        if (node.getIcon() == -1) {//设置展开收起的icon
            hoder.icon.setVisibility(View.INVISIBLE);
        } else {
            hoder.icon.setVisibility(View.VISIBLE);
            hoder.icon.setImageResource(node.getIcon());
        }
        // Nodes without a bean hide the status label; the label must be set to GONE here because
        // holders are reused across nodes.
        if (node.bean == null) {
            hoder.tv_status.setVisibility(View.GONE);
        } else {
            // Any non-null bean is taken to be a WaringListEntity; enable "1" shows sub_on and
            // every other value shows sub_off.
            ElementWarningBean.DataEntity.ElementNameListEntity.WaringListEntity bean = (ElementWarningBean.DataEntity.ElementNameListEntity.WaringListEntity) node.bean;
            hoder.tv_status.setVisibility(View.VISIBLE);
            hoder.tv_status.setText(UIHelper.takeString(mContext, bean.getEnable().equals("1") ? R.string.sub_on : R.string.sub_off));

        }

        hoder.label.setText(node.getName());//设置节点的名称
    }

    /**
     * Looks up the three views once per created row so binding does not search the layout again.
     */
    class MyHoder extends RecyclerView.ViewHolder {
        //在这边绑定控件
        public TextView label;
        public ImageView icon;
        public TextView tv_status;

        public MyHoder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.id_treenode_label);
            icon = itemView.findViewById(R.id.icon);
            tv_status = itemView.findViewById(R.id.item_subscription_tv_status);
        }
    }
}
