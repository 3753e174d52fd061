/*
 * Lists CultureTypeBean label names and draws the row at selectedPosition with highlight colours,
 * and every other row with the page background and dark text. A tap is only reported to the
 * listener with its position; the adapter does not select the row itself. The caller selects by
 * calling setSelectedPosition, which redraws every row. setData swaps the list, and a null list
 * gives no rows.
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
import com.fy.art.bean.CultureTypeBean;
import com.fy.art.inner.OnItemClickListener;

import java.util.List;

/**
 * The categories of the apply dialog; the selected one is highlighted (-1: none).
 */
public class CultureTypeAdapter extends RecyclerView.Adapter<CultureTypeAdapter.MyHolder> {
    private Context context;
    private List<CultureTypeBean> mList;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public CultureTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CultureTypeBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds both the previously selected row and the newly selected one.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.culture_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getStoreLableName());
        // Background and text colour are both set in each branch, so a recycled holder never keeps
        // the highlight of its former row.
        holder.tvName.setBackgroundResource(position == selectedPosition ? R.color.color_2e85ff : R.color.page_background);
        holder.tvName.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.white : R.color.text_dark));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time and is what the caller should pass back to
                    // setSelectedPosition.
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows and no placeholder.
        return mList == null ? 0 : mList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName_cultureTypeItem);
        }
    }
}
