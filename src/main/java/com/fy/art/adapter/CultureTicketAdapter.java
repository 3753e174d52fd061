/*
 * Binds CultureTicketBean shows to rows with poster, title, address, sold count, start time and
 * lowest price. Taps on each row's 申请 text go to an OnBtnClickListener with the row's current
 * position. The list given to the constructor is used directly; update adds to it and redraws
 * every row. When the list is null or empty, the count is 1 and the view type is NULL_ITEM, so the
 * only row is a placeholder that binding skips.
 */
package com.fy.art.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.bean.CultureTicketBean;
import com.fy.art.utils.MyGlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Shows that can be applied for; each row's "申请" reports its position. An empty list shows one placeholder row.
 */
public class CultureTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The row type for every position, chosen by whether the list has data.
     */
    private final int NORMAL_ITEM = 1;
    private final int NULL_ITEM = 2;
    private Context context;
    private List<CultureTicketBean> list;
    private OnBtnClickListener onBtnClickListener;

    public interface OnBtnClickListener {
        void onBtnClick(View view, int position);
    }

    public CultureTicketAdapter(Context context, List<CultureTicketBean> list) {
        this.context = context;
        this.list = list;
    }

    /** Appends to the list it was given, so the caller's list holds the added rows too. */
    public void update(List<CultureTicketBean> data) {
        // Requires a non-null list from the constructor, and it is followed by a full refresh
        // rather than a range insert.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        onBtnClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return list != null && list.size() > 0 ? NORMAL_ITEM : NULL_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == NORMAL_ITEM) {
            return new MyViewHolder(inflater.inflate(R.layout.ticket_apply_show_item, parent, false));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.empty_show_layout, parent, false)) {
        };
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder h = (MyViewHolder) holder;
            CultureTicketBean bean = list.get(position);
            // Concatenating with "" always gives a String, and a null title becomes the text null.
            h.tvTitle.setText(bean.getTitle() + "");
            // The poster is loaded into the rounded image view through MyGlideUtil's shared
            // instance, with the app logo resource passed along.
            MyGlideUtil.getInstance().loadImage(context, R.mipmap.ic_app_logo, bean.getPosterImage(), h.imageView);
            h.tvAddress.setText(bean.getHoldingAddress() + "");
            // Sold is the total minus the remaining count, so 100 total with 30 left shows 已售
            // 70/100.
            h.tvSale.setText("已售 " + (bean.getTotalNums() - bean.getSurplusNums()) + "/" + bean.getTotalNums());
            // The start time is shown to the minute.
            h.tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bean.getHoldingStartTime()));
            // The lowest price follows the ￥ sign exactly as getMinPrice returns it.
            h.tvPrice.setText("￥" + bean.getMinPrice());
            h.tvApply.setText("申请");
            h.tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener != null) {
                        // The position is taken at tap time and indexes the adapter's current
                        // list.
                        onBtnClickListener.onBtnClick(v, holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returning 1 when empty keeps the placeholder row.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageView;
        private TextView tvTitle, tvAddress, tvTime, tvSale, tvPrice, tvApply;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_ticket_apply_show_item);
            tvTitle = itemView.findViewById(R.id.tvTitle_ticket_apply_show_item);
            tvAddress = itemView.findViewById(R.id.tvAddress_ticket_apply_show_item);
            tvTime = itemView.findViewById(R.id.tvTime_ticket_apply_show_item);
            tvSale = itemView.findViewById(R.id.tvSale_ticket_apply_show_item);
            tvPrice = itemView.findViewById(R.id.tvPrice_ticket_apply_show_item);
            tvApply = itemView.findViewById(R.id.tvApply_ticket_apply_show_item);
        }
    }
}
