/*
 * Shows ticketed events in a RecyclerView, with a single empty-state row when the list is null or
 * empty. getItemCount and getItemViewType apply the same test, so onCreateViewHolder receives
 * NULL_ITEM only when there is nothing to show, and onBindViewHolder does nothing for that row.
 * Otherwise each MyViewHolder shows an event's title, poster, address, sold count, start time and
 * lowest price. initList replaces the list and update extends it, and both redraw every row. Row
 * taps go to the listener set through setOnItemClickListener.
 */
package com.fy.art.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.bean.TicketShowBean;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.utils.MyGlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class TicketManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private OnBtnClickListener onBtnClickListener;
    private Context context;
    private List<TicketShowBean> list;

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder.
     */
    private final int NORMAL_ITEM = 1;
    private final int NULL_ITEM = 2;

    /**
     * Empties the current list object before taking the new reference. Because the constructor
     * keeps the caller's list as given, that caller-held list is emptied as well.
     */
    public void initList(List<TicketShowBean> list) {
        this.list.clear();
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() <= 0) {
            return NULL_ITEM;
        } else {
            return NORMAL_ITEM;
        }

    }

    /**
     * Appends rather than replaces, so successive pages accumulate in the same list object.
     */
    public void update(List<TicketShowBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Only notifies the view. The caller must already have removed the element at index from the
     * list, so that the item count RecyclerView sees drops by one to match.
     */
    public void deleteItem(int index){
        notifyItemRemoved(index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public TicketManagerAdapter(Context context, List<TicketShowBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        if (NORMAL_ITEM == viewType) {
            View view = inflater.inflate(R.layout.ticket_manager_show_item, parent, false);
            holder = new MyViewHolder(view);
        } else if (NULL_ITEM == viewType) {
            View nullView = inflater.inflate(R.layout.empty_show_layout, parent, false);
            holder = new MyNullHolder(nullView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Start time shows to the minute. The sold count is total minus remaining, so 100
            // total with 30 left reads "已售 70/100".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            ((MyViewHolder) holder).tvTitle.setText("" + list.get(position).getTitle());
            // Passes the context, the app-logo mipmap resource, the poster value and the target
            // image view to MyGlideUtil's shared instance.
            MyGlideUtil.getInstance().loadImage(context, R.mipmap.ic_app_logo, list.get(position).getPosterImage(), ((MyViewHolder) holder).imageView);
            ((MyViewHolder) holder).tvAddress.setText("" + list.get(position).getHoldingAddress());
            ((MyViewHolder) holder).tvSale.setText("已售 " + (list.get(position).getTotalNums() - list.get(position).getSurplusNums()) + "/" + list.get(position).getTotalNums());
            ((MyViewHolder) holder).tvTime.setText("" + sdf.format(list.get(position).getHoldingStartTime()));
            ((MyViewHolder) holder).tvPrice.setText("￥" + list.get(position).getMinPrice());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Reads the position at tap time, so it reflects rows that have moved
                        // since binding.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        } else if (holder instanceof MyNullHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // Reports one placeholder row for a null or empty list, matching the NULL_ITEM view type.
        if (list == null || list.size() <= 0) {
            return 1;
        } else {
            return list.size();
        }

    }

    /**
     * Looks up the poster image and the five text views once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageView;
        private TextView tvTitle, tvAddress, tvTime, tvSale, tvPrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_ticket_manager_show_item);
            tvTitle = itemView.findViewById(R.id.tvTitle_ticket_manager_show_item);
            tvAddress = itemView.findViewById(R.id.tvAddress_ticket_manager_show_item);
            tvTime = itemView.findViewById(R.id.tvTime_ticket_manager_show_item);
            tvSale = itemView.findViewById(R.id.tvSale_ticket_manager_show_item);
            tvPrice = itemView.findViewById(R.id.tvPrice_ticket_manager_show_item);
        }
    }

    /**
     * Callback that receives a view and a position; setOnBtnClickListener stores it in
     * onBtnClickListener.
     */
    public interface OnBtnClickListener {
        void onBtnClick(View view, int position);
    }

    class MyNullHolder extends RecyclerView.ViewHolder {

        public MyNullHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds through BigDecimal built from decimal strings, so 0.1 plus "0.2" returns 0.3 rather
     * than the binary sum 0.30000000000000004. A v2 that is not a decimal number makes the
     * BigDecimal constructor throw NumberFormatException.
     */
    private Double add(Double v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).doubleValue();
    }
}
