/*
 * Shows the store's coupon categories as a row of text tabs. The tab at selectedPosition is drawn
 * in color_2e85ff and every other tab in text_dark. A tab click only reports the row's current
 * layout position to the registered OnItemClickListener. The caller then decides whether to call
 * setSelectedPosition, which redraws all rows.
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
import com.fy.art.bean.CouponApplyBean;

import java.util.List;

/**
 * The tab strip of the coupon categories; the first tab starts selected.
 */
public class TopTabAdapter extends RecyclerView.Adapter<TopTabAdapter.MyHolder> {
    private Context context;
    private List<CouponApplyBean> mList;
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    private int selectedPosition = 0;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TopTabAdapter(Context context, List<CouponApplyBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Refreshes the whole list so the previously selected row and the new one both get rebound
        // with their new colours.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.top_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getStoreLableName());
        holder.tvName.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.color_2e85ff : R.color.text_dark));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getLayoutPosition is read when the click happens, not when the row was
                    // bound, so the index matches the row as it is laid out now.
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs instead of failing.
        return mList == null ? 0 : mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName_topTabItem);
        }
    }
}
