/*
 * Lists ticket kinds in a RecyclerView, one row per entry, each with a numbered label and the
 * entry's name, price and count. Every row uses the same layout, and an empty list gives zero rows
 * rather than an empty-state row.
 */
package com.fy.art.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.bean.TicketInfoKindBean;

import java.util.List;

public class TicketInfoKindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<TicketInfoKindBean> mList;

    public TicketInfoKindAdapter(Context mContext, List<TicketInfoKindBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // viewType is ignored because this adapter has only one kind of row.
        View view = inflater.inflate(R.layout.ticket_info_kind_show_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each field is concatenated with "" so that numeric or null values become text before
        // setText.
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).tvPos.setText("票种" + (position + 1));
            ((MyHolder) holder).tvName.setText("" + mList.get(position).getTicketName());
            ((MyHolder) holder).tvPrice.setText("" + mList.get(position).getTicketPrice());
            ((MyHolder) holder).tvNum.setText("" + mList.get(position).getTicketNum());
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must be non-null.
        return mList.size();
    }

    /**
     * Holds the four text views, looked up once from the row layout.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvPos, tvName, tvPrice, tvNum;

        public MyHolder(View itemView) {
            super(itemView);
            // The label is one-based: position 0 reads "票种1" and position 2 reads "票种3".
            tvPos = itemView.findViewById(R.id.tvPos_ticket_info_kind_show);
            tvName = itemView.findViewById(R.id.tvName_ticket_info_kind_show);
            tvPrice = itemView.findViewById(R.id.tvPrice_ticket_info_kind_show);
            tvNum = itemView.findViewById(R.id.tvNum_ticket_info_kind_show);
        }
    }
}
