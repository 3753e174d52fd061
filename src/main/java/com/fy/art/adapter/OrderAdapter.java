/*
 * Shows a list of ArtOrderBean orders in a RecyclerView, or one placeholder row when the list is
 * null or empty. getItemCount and getItemViewType use the same emptiness test, so positions map
 * straight onto list indexes with no offset. onBindViewHolder fills each order row with payment,
 * dates, poster, title, ticket count and a pair of status labels chosen by the numeric status. Row
 * clicks reach OnItemClickListener with the layout position read at click time.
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
import com.fy.art.bean.ArtOrderBean;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.utils.MyGlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ArtOrderBean> list;
    //item视图
    private final int NORMAL_ITEM = 1;
    //为null是显示的ITME
    private final int NULL_ITEM = 2;


    public OrderAdapter(Context context, List<ArtOrderBean> list){
        this.context = context;
        this.list = list;
    }

    /**
     * 判断当前item是什么类型的item
     */
    @Override
    public int getItemViewType(int position) {
        // Every position has the same type; only an empty or null list switches the single row to
        // NULL_ITEM.
        if (list != null && list.size() > 0) {
            return NORMAL_ITEM;
        }else {
            return NULL_ITEM;
        }
    }


    // 提供更新数据集的方法
    public void update(List<ArtOrderBean> data) {
        // Appends to the caller's list in place and rebinds all rows, since the count may change
        // from the placeholder's 1 to the real size; the list must be non-null.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void deleteItem(int position){
        // Only signals the removal to the view; the entry must already be removed from the list so
        // that getItemCount matches.
        notifyItemRemoved(position);
    }


    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }


    private OnBtnClickListener onBtnClickListener;
    public interface OnBtnClickListener {
        void onBtnClick(View view,int position);
    }
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        onBtnClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Stays null only for a type that getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (NORMAL_ITEM == i){
            //加载数据显示的item布局。
            View view = inflater.inflate(R.layout.order_show_item, viewGroup, false);
            holder = new MyViewHolder(view);
        }else if(NULL_ITEM == i){
            //为null的时候显示的item
            View view = inflater.inflate(R.layout.empty_show_layout, viewGroup, false);
            holder = new MyNullHolder(view);
        }

        return holder;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder){
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Appending "" converts the payment to text, and a null payment shows as "null".
            myViewHolder.tPayment.setText(list.get(position).getPayment()+"");

            // One dot-separated date format serves both the order time and the performance time,
            // so neither shows a time of day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

            myViewHolder.tTime.setText("下单时间："+sdf.format(list.get(position).getCreateTime()));

            MyGlideUtil.getInstance().loadImage(context,R.mipmap.ic_app_logo,list.get(position).getPosterImage(),myViewHolder.imageView);
            myViewHolder.tShowTime.setText(""+sdf.format(list.get(position).getPerformTime()));
            myViewHolder.tName.setText(list.get(position).getTitle());
            // Ticket name and quantity joined by a multiplication sign: name "VIP" with quantity 2
            // reads "VIP×2".
            myViewHolder.tNum.setText(list.get(position).getTicketName()+"×"+list.get(position).getTicketNum());

            // Status 1 means unpaid, 2 awaiting use with the amount paid, and 5 completed; every
            // other value, including 3 and 4, falls through to closed. Both labels are set in each
            // branch so a recycled holder never keeps the previous order's text.
            if (list.get(position).getStatus() == 1) {
                //待付款
                ((MyViewHolder) holder).tStatus1.setText("未付款");
                ((MyViewHolder) holder).tStatus2.setText("未付款：");
            } else if (list.get(position).getStatus() == 2) {
                //待使用
                ((MyViewHolder) holder).tStatus1.setText("待使用");
                ((MyViewHolder) holder).tStatus2.setText("实付款：");
            } else if (list.get(position).getStatus() == 5) {
                ((MyViewHolder) holder).tStatus1.setText("已完成");
                ((MyViewHolder) holder).tStatus2.setText("金额：");
            }  else  {
                ((MyViewHolder) holder).tStatus1.setText("已关闭");
                ((MyViewHolder) holder).tStatus2.setText("金额：");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!= null){
                        // Read at click time so the reported index follows the row if items have
                        // shifted since binding.
                        int position1 = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView,position1);
                    }
                }
            });



        }else if(holder instanceof MyNullHolder){


        }
    }

    @Override
    public int getItemCount() {
        // Same emptiness test as getItemViewType, so an empty list shows exactly one placeholder
        // row.
        if (list != null && list.size() > 0){
            return list.size();
        }else {
            return 1;
        }
    }


    /**
     * Looks up the order row's views once per inflation; the ids must exist in order_show_item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private RoundedImageView imageView;
        private TextView tTime;
        private TextView tName;
        private TextView tNum;
        private TextView tShowTime;
        private TextView tPayment;
        private TextView tStatus1;
        private TextView tStatus2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_order_show_item);
            tTime = itemView.findViewById(R.id.tvTime_order_show_item);
            tName = itemView.findViewById(R.id.tvTitle_order_show_item);
            tNum = itemView.findViewById(R.id.tvNum_order_show_item);
            tShowTime = itemView.findViewById(R.id.tvShowTime_order_show_item);
            tPayment = itemView.findViewById(R.id.tvPayment_order_show_item);
            tStatus1 = itemView.findViewById(R.id.tvStatus_order_show_item);
            tStatus2 = itemView.findViewById(R.id.tvStatus2_order_show_item);





        }
    }

    class MyNullHolder extends RecyclerView.ViewHolder{

        public MyNullHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Adds through BigDecimal built from the double's string form, so 0.1 plus "0.2" gives 0.3
     * instead of the binary sum 0.30000000000000004. A non-numeric v2 throws
     * NumberFormatException, and a null v1 throws NullPointerException.
     */
    private Double add(Double v1,String v2){
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).doubleValue();
    }




}
