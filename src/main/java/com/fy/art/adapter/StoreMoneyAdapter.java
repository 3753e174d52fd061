/*
 * Shows a list of stored-money records in a RecyclerView, or a single empty-state row when there
 * are none. getItemCount and getItemViewType test the same condition, so a null or empty list
 * gives one row of type NULL_ITEM. onCreateViewHolder inflates that row from the empty layout, and
 * onBindViewHolder leaves it untouched. With data, each row is a MyHolder whose text views show
 * the change name, formatted time, pay type and a signed, colored amount. Row taps go to the
 * listener from setOnItemClickListener, which is read at click time, so it can be set or replaced
 * after rows are bound.
 */
package com.fy.art.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.bean.StoreMoneyBean;
import com.fy.art.inner.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class StoreMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<StoreMoneyBean> mList;

    /**
     * View type codes: getItemViewType returns one of these and onCreateViewHolder branches on the
     * same values, so the two must stay in step.
     */
    private final int MY_ITEM = 1;
    private final int NULL_ITEM = 2;

    @Override
    public int getItemViewType(int position) {
        if (mList != null && mList.size() > 0) {
            return MY_ITEM;
        } else {
            return NULL_ITEM;
        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public StoreMoneyAdapter(Context context, List<StoreMoneyBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Appends to the list held since construction instead of replacing it, then redraws every row,
     * so successive pages of records accumulate.
     */
    public void update(List<StoreMoneyBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than these two codes leaves the holder null.
        if (viewType == MY_ITEM) {
            View storeMoneyShowView = layoutInflater.inflate(R.layout.store_money_show_item, parent, false);
            viewHolder = new MyHolder(storeMoneyShowView);
        } else if (viewType == NULL_ITEM) {
            View nullView = layoutInflater.inflate(R.layout.empty_show_layout, parent, false);
            viewHolder = new MyNullHolder(nullView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // Times render as year-month-day followed by 24-hour hours, minutes and seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A null name, an empty name or the literal text "null" all show as "--"; the pay type
            // below follows the same rule.
            if (mList.get(position).getChangeTypeName() != null && !mList.get(position).getChangeTypeName().equals("") && !mList.get(position).getChangeTypeName().equals("null")) {
                ((MyHolder) holder).tName.setText("" + mList.get(position).getChangeTypeName());
            } else {
                ((MyHolder) holder).tName.setText("--");
            }
            ((MyHolder) holder).tTime.setText(sdf.format(mList.get(position).getChangeTime()));
            if (mList.get(position).getPayType() != null && !mList.get(position).getPayType().equals("") && !mList.get(position).getPayType().equals("null")) {
                ((MyHolder) holder).tType.setText("" + mList.get(position).getPayType());
            } else {
                ((MyHolder) holder).tType.setText("--");
            }
            // The change type code picks sign and color: codes up to 10 get "+ " in red, 11
            // through 20 get "- " in green, and anything above 20 shows the bare amount in gray.
            // For example, a code of 15 fails the first test and lands in the second branch.
            if (mList.get(position).getChangeType() <= 10) {
                ((MyHolder) holder).tMoney.setText("+ " + mList.get(position).getStoreMoney());
                ((MyHolder) holder).tMoney.setTextColor(Color.rgb(231, 0, 18));
            } else if (mList.get(position).getChangeType() >= 11 && mList.get(position).getChangeType() <= 20) {
                ((MyHolder) holder).tMoney.setText("- " + mList.get(position).getStoreMoney());
                ((MyHolder) holder).tMoney.setTextColor(Color.rgb(24, 171, 121));
            } else {
                ((MyHolder) holder).tMoney.setText("" + mList.get(position).getStoreMoney());
                ((MyHolder) holder).tMoney.setTextColor(Color.rgb(153, 153, 153));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The position is read when the tap happens rather than captured at bind
                        // time, so it still matches a row that has moved since it was bound.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for a null or empty list so the empty-state holder has a slot to fill.
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 1;
        }
    }

    /**
     * Looks up the four text views of a record row once, so binding does not search the layout
     * again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tName, tMoney, tTime, tType;

        public MyHolder(View itemView) {
            super(itemView);
            tName = itemView.findViewById(R.id.tvName_storeMoney_show);
            tMoney = itemView.findViewById(R.id.tvMoney_storeMoney_show);
            tTime = itemView.findViewById(R.id.tvTime_storeMoney_show);
            tType = itemView.findViewById(R.id.tvType_storeMoney_show);
        }
    }


    class MyNullHolder extends RecyclerView.ViewHolder {

        public MyNullHolder(View itemView) {
            super(itemView);
        }
    }
}
