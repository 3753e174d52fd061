/*
 * Binds a list of Day7And30Bean entries to rows showing each entry's date as yyyy-MM-dd and its
 * amount after a ￥ sign. The list from the constructor or from setData is read directly on every
 * bind, and a null list gives no rows.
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
import com.fy.art.bean.Day7And30Bean;

import java.text.SimpleDateFormat;
import java.util.List;

/** The daily income list under the line chart: one row per day, its date and its amount. */
public class Day7IncomeAdapter extends RecyclerView.Adapter<Day7IncomeAdapter.MyViewHolder> {
    private Context context;
    private List<Day7And30Bean> list;

    public Day7IncomeAdapter(Context context, List<Day7And30Bean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<Day7And30Bean> data) {
        list = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.day_income_show_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Day7And30Bean bean = list.get(position);
        // Long.valueOf yields a Long, which SimpleDateFormat.format reads as epoch milliseconds in
        // the device's default time zone.
        holder.tDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(bean.getDate())));
        // The amount is shown as returned, with no rounding.
        holder.tAmount.setText("￥" + bean.getAmount());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the date and amount views so binding does no lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tDate;
        private TextView tAmount;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tDate = itemView.findViewById(R.id.tvDate_dayIncome_item);
            tAmount = itemView.findViewById(R.id.tvAmount_dayIncome_item);
        }
    }
}
