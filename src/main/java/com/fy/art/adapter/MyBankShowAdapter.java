/*
 * Binds MyBankShowBean entries to rows of bank name, card holder and card number. Both taps and
 * long presses are forwarded, with the row's current position, to one OnItemClickListener that has
 * a method for each. setData swaps the list and redraws, and a null list gives no rows.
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
import com.fy.art.bean.MyBankShowBean;

import java.util.List;

/**
 * Shows the store's bank cards, one row each; a tap or a long press reports the row's position.
 */
public class MyBankShowAdapter extends RecyclerView.Adapter<MyBankShowAdapter.MyHolder> {

    private List<MyBankShowBean> mList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public MyBankShowAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyBankShowBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.my_bank_show_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        MyBankShowBean bean = mList.get(position);
        // A card with no bank object shows an empty bank name instead of failing on the nested
        // getter.
        holder.tvBankName.setText(bean.getBank() == null ? "" : bean.getBank().getBankName());
        holder.tvCardUser.setText(bean.getCardUser());
        holder.tvCardNo.setText(bean.getCardNo());
        // Click and long-click listeners are set anew on every bind, so a recycled holder reports
        // its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(v, holder.getLayoutPosition());
                }
                // Returning true marks the long press as handled even with no listener set, so no
                // ordinary click follows it on release.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return mList == null ? 0 : mList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView tvBankName, tvCardUser, tvCardNo;

        MyHolder(View itemView) {
            super(itemView);
            tvBankName = itemView.findViewById(R.id.tvBankName_bankItem);
            tvCardUser = itemView.findViewById(R.id.tvCardUser_bankItem);
            tvCardNo = itemView.findViewById(R.id.tvCardNo_bankItem);
        }
    }
}
