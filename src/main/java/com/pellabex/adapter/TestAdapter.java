/*
 * Binds message rows into item_msg_layout with a plain RecyclerView adapter, without selection,
 * marks or click handling. The list is kept by reference, so changes to it show only after the
 * caller notifies the adapter.
 */
package com.pellabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellabex.R;
import com.pellabex.bean.MsgAllUnreadMarkedBean;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.ViewHolder> {

    private Context context;
    private List<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> list;

    public TestAdapter(Context context, List<MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public TestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the row take the parent's layout
        // params without adding it to the parent twice.
        View view = LayoutInflater.from(context).
                inflate(R.layout.item_msg_layout, parent, false);

        return new ViewHolder(view);
    }

    //        在这里使用数据绑定的ViewHolder

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Only title, middle content and date are filled, with sendDate shown whole and no
        // fallback when msgContent is empty.
        MsgAllUnreadMarkedBean.MsgAllUnreadMarkedRows msgAllUnreadMarkedRows = list.get(position);
        holder.tvTitle.setText(msgAllUnreadMarkedRows.msgTitle);
        holder.tvMiddleContent.setText(msgAllUnreadMarkedRows.msgContent);
        holder.tvDate.setText(msgAllUnreadMarkedRows.sendDate);

    }

    @Override
    public int getItemCount() {

        // The count follows the held list's current size.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvMiddleContent, tvBottomContent, tvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.item_msg_tv_title);
            tvMiddleContent = itemView.findViewById(R.id.item_msg_tv_middle_content);
            tvBottomContent = itemView.findViewById(R.id.item_msg_tv_bottom_content);
            tvDate = itemView.findViewById(R.id.item_msg_tv_date);
        }
    }
}
