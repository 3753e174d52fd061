/*
 * Binds CultureShowBean entries to rows of coupon name, label name and a date range, and reports
 * row taps to an OnItemClickListener. With a null or empty list, a count of 1 and NULL_ITEM make
 * the only row a placeholder built from an anonymous holder. onBindViewHolder binds only MyHolder
 * rows, so the placeholder gets no click handler. setData swaps the list reference and redraws
 * every row.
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
import com.fy.art.bean.CultureShowBean;
import com.fy.art.inner.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The coupon events open to the store: name, category and dates. An empty list shows one placeholder row.
 */
public class CultureBenefitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A type covers all positions at once, since getItemViewType ignores the position.
     */
    private final int NORMAL_ITEM = 1;
    private final int NULL_ITEM = 2;
    private Context context;
    private List<CultureShowBean> mList;
    private OnItemClickListener onItemClickListener;

    public CultureBenefitAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CultureShowBean> mList) {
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
            return new MyHolder(inflater.inflate(R.layout.culture_benefit_item, parent, false));
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.empty_show_layout, parent, false)) {
        };
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // The dates carry no time of day, and the begin and end dates are joined with 至 into
            // one text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            CultureShowBean bean = mList.get(position);
            ((MyHolder) holder).tvName.setText(bean.getCouponName());
            ((MyHolder) holder).tvType.setText(bean.getStoreLableName());
            ((MyHolder) holder).tvTime.setText(sdf.format(bean.getBeginTime()) + " 至 " + sdf.format(bean.getEndTime()));
            // The listener is replaced on each bind, and the position is looked up when tapped, so
            // it matches the row shown now.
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
        // Returning 1 when empty keeps the placeholder row visible.
        return mList != null && mList.size() > 0 ? mList.size() : 1;
    }

    /**
     * Holds the three text views that binding fills.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvType, tvTime;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName_cultureBenefitItem);
            tvType = itemView.findViewById(R.id.tvType_cultureBenefitItem);
            tvTime = itemView.findViewById(R.id.tvTime_cultureBenefitItem);
        }
    }
}
