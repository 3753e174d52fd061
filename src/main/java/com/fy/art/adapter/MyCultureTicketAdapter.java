/*
 * Shows a list of CultureTicketBean entries in a RecyclerView, or a single placeholder row when
 * the list is null or empty. getItemCount and getItemViewType both test the same emptiness
 * condition, so an empty list yields one NULL_ITEM row and a non-empty list yields one NORMAL_ITEM
 * row per entry. onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills
 * only the data rows. The caller's list is held by reference, update appends to it in place, and
 * row clicks reach OnItemClickListener with the row's layout position.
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
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.utils.MyGlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyCultureTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference from the caller; with no header row, adapter positions equal list indexes.
     */
    private  List<CultureTicketBean> list;
    //item视图
    private final int NORMAL_ITEM = 1;
    //为null是显示的ITME
    private final int NULL_ITEM = 2;


    public MyCultureTicketAdapter(Context context, List<CultureTicketBean> list){
        this.context = context;
        this.list = list;
    }

    /**
     * 判断当前item是什么类型的item
     */
    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not on position: with 3 entries every position is
        // NORMAL_ITEM, and with 0 entries the single position 0 is NULL_ITEM.
        if (list != null && list.size() > 0) {
            return NORMAL_ITEM;
        }else {
            return NULL_ITEM;
        }
    }


    // 提供更新数据集的方法
    public void update(List<CultureTicketBean> data) {
        // Appends rather than replaces, so each new page of data is added after the old one; a
        // full refresh is used because the row count can jump from the placeholder's 1 to the real
        // size. The list must be non-null here, since addAll is called on it directly.
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void deleteItem(int position){
        // Only tells the view a row left at this position and leaves the backing list unchanged,
        // so the entry must already be gone from the list for getItemCount to agree with the
        // animation.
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
        // Stays null only for an unknown type; getItemViewType returns just the two values handled
        // below.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (NORMAL_ITEM == i){
            //加载数据显示的item布局。
            View view = inflater.inflate(R.layout.ticket_apply_show_item, viewGroup, false);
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
            // Minute precision in the device's default time zone: year-month-day, then
            // hour:minute.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Appending "" turns a null title into the text "null" rather than passing null to
            // setText.
            myViewHolder.tvTitle.setText(list.get(position).getTitle()+"");

            MyGlideUtil.getInstance().loadImage(context,R.mipmap.ic_app_logo,list.get(position).getPosterImage(),myViewHolder.imageView);
            myViewHolder.tvAddress.setText(list.get(position).getHoldingAddress()+"");
            // Sold count is total minus remaining: with 100 total and 35 left, the label reads "已售
            // 65/100".
            myViewHolder.tvSale.setText("已售 "+(list.get(position).getTotalNums()-list.get(position).getSurplusNums())+"/"+list.get(position).getTotalNums());

            myViewHolder.tvTime.setText(sdf.format(list.get(position).getHoldingStartTime())+"");
            myViewHolder.tvPrice.setText("￥"+list.get(position).getMinPrice());
            // Status codes are compared as strings, so the bean must supply a non-null status; "0"
            // and any unlisted code leave the label blank, which also clears text left over from a
            // recycled row.
            if (list.get(position).getApplyStatus().equals("0")) {
                myViewHolder.tvApply.setText("");
            } else if (list.get(position).getApplyStatus().equals("1")) {
                myViewHolder.tvApply.setText("总后台审核中");
            } else if (list.get(position).getApplyStatus().equals("2")) {
                myViewHolder.tvApply.setText("总后台审核失败");
            } else if (list.get(position).getApplyStatus().equals("3")) {
                myViewHolder.tvApply.setText("云平台审核中");
            } else if (list.get(position).getApplyStatus().equals("4")) {
                myViewHolder.tvApply.setText("云平台审核失败");
            } else if (list.get(position).getApplyStatus().equals("5")) {
                myViewHolder.tvApply.setText("云平台审核成功");
            }else {
                myViewHolder.tvApply.setText("");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!= null){
                        // The position is read when the click happens, not captured at bind time,
                        // so the index stays correct after rows shift without a rebind.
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
        // Mirrors getItemViewType: a null or empty list still yields one row so the placeholder
        // layout appears.
        if (list != null && list.size() > 0){
            return list.size();
        }else {
            return 1;
        }
    }

    /**
     * Looks up the ticket row's views once per inflation, so binding only sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RoundedImageView imageView;
        private TextView tvTitle;
        private TextView tvAddress;
        private TextView tvTime;
        private TextView tvSale;
        private TextView tvPrice;
        private TextView tvApply;
        public MyViewHolder(@NonNull View itemView) {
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

    /**
     * Wraps the empty-state layout; nothing is bound into it.
     */
    class MyNullHolder extends RecyclerView.ViewHolder{

        public MyNullHolder(@NonNull View itemView) {
            super(itemView);
        }
    }





}
