/*
 * Shows CashRecordBean entries as rows of bank, amount, creation time and status text, or a single
 * placeholder when there is nothing to show. getItemViewType, getItemCount and onCreateViewHolder
 * agree on the empty case. A null or empty list gives a count of 1 and NULL_ITEM, which inflates
 * the placeholder layout in an anonymous holder that onBindViewHolder leaves alone. setData
 * replaces the list reference and update appends to it, so setData must come first.
 */
package com.fy.art.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.bean.CashRecordBean;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.ui.home.StoreCashDetailsActivity;
import com.fy.art.utils.DoubleFormatInt;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Lists withdrawals; an empty or null list shows a single placeholder row, which takes no clicks.
 */
public class CashRecordShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<CashRecordBean> mList;
    private OnItemClickListener onItemClickListener;

    /**
     * View type values returned by getItemViewType and used by onCreateViewHolder to choose the
     * layout.
     */
    private final int MY_ITEM = 1;
    private final int NULL_ITEM = 2;

    public CashRecordShowAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CashRecordBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /** Appends to the list given to setData, so the caller's list grows too. */
    public void update(List<CashRecordBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: either every row is a record or the only row is the
        // placeholder.
        return mList != null && mList.size() > 0 ? MY_ITEM : NULL_ITEM;
    }

    @Override
    public int getItemCount() {
        // A count of 1 with no data makes the placeholder row exist.
        return mList != null && mList.size() > 0 ? mList.size() : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == MY_ITEM) {
            return new MyHolder(inflater.inflate(R.layout.cash_record_show_item, parent, false));
        }
        // RecyclerView.ViewHolder is abstract, so the placeholder needs this empty anonymous
        // subclass.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.empty_show_layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof test skips the placeholder, which has no record at its position.
        if (holder instanceof MyHolder) {
            CashRecordBean bean = mList.get(position);
            MyHolder h = (MyHolder) holder;
            h.tBank.setText(bean.getBankName() + " " + bean.getCardNo());
            h.tMoney.setText(DoubleFormatInt.formatDouble(bean.getAmount()) + "元");
            // format accepts either a Date or a Number of epoch milliseconds, whichever
            // getCreateTime returns.
            h.tTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(bean.getCreateTime()));
            // The status text comes from StoreCashDetailsActivity.statusName, so both screens show
            // the same wording for a pay state.
            h.tStatus.setText(StoreCashDetailsActivity.statusName(bean.getPayState()));
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The position is read at tap time and indexes the current mList.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tBank, tMoney, tTime, tStatus;

        MyHolder(View itemView) {
            super(itemView);
            tBank = itemView.findViewById(R.id.tvBank_cashRecordItem);
            tMoney = itemView.findViewById(R.id.tvMoney_cashRecordItem);
            tTime = itemView.findViewById(R.id.tvTime_cashRecordItem);
            tStatus = itemView.findViewById(R.id.tvStatus_cashRecordItem);
        }
    }
}
