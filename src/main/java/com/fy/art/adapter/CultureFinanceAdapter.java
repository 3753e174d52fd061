/*
 * Binds CultureFinanceBean orders to rows of order number, buyer, payment time and amount paid. A
 * tapped row's current layout position goes to an OnItemClickListener. A null or empty list shows
 * as one placeholder row: getItemCount returns 1, getItemViewType returns NULL_ITEM, and
 * onCreateViewHolder inflates the placeholder layout. onBindViewHolder, guarded by instanceof,
 * leaves that row untouched. setData replaces the list and refreshes every row.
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
import com.fy.art.bean.CultureFinanceBean;
import com.fy.art.inner.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The orders of one statement level; a tap on an order reports its position. An empty list shows one placeholder row.
 */
public class CultureFinanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These types cover every position of one list state, not single rows.
     */
    private final int NORMAL_ITEM = 1;
    private final int NULL_ITEM = 2;
    private Context context;
    private List<CultureFinanceBean> mList;
    private OnItemClickListener onItemClickListener;

    public CultureFinanceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CultureFinanceBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mList != null && mList.size() > 0 ? NORMAL_ITEM : NULL_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == NORMAL_ITEM) {
            return new MyHolder(inflater.inflate(R.layout.culture_finance_item, parent, false));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.empty_show_layout, parent, false)) {
        };
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // Payment time is shown to the minute, and format takes a Date or a millisecond
            // Number. The payment is concatenated as is, so 12.5 shows as 实付 12.5元.
            CultureFinanceBean bean = mList.get(position);
            ((MyHolder) holder).tvOrderNo.setText(bean.getOrderNo());
            ((MyHolder) holder).tvBuyer.setText(bean.getBuyerName());
            ((MyHolder) holder).tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bean.getPaymentTime()));
            ((MyHolder) holder).tvMoney.setText("实付 " + bean.getPayment() + "元");
            // The listener is set on every bind, and the position comes from the holder at click
            // time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returning 1 keeps one row for the placeholder.
        return mList != null && mList.size() > 0 ? mList.size() : 1;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvOrderNo, tvBuyer, tvTime, tvMoney;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            tvOrderNo = itemView.findViewById(R.id.tvOrderNo_cultureFinanceItem);
            tvBuyer = itemView.findViewById(R.id.tvBuyer_cultureFinanceItem);
            tvTime = itemView.findViewById(R.id.tvTime_cultureFinanceItem);
            tvMoney = itemView.findViewById(R.id.tvMoney_cultureFinanceItem);
        }
    }
}
