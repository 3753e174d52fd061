/*
 * Shows a message list below a fixed header row, with a placeholder row when there are no
 * messages. Position 0 is always the header. getItemCount adds one to the message count, or
 * returns 2 (header plus placeholder) when the list is null or empty, and getItemViewType picks
 * NORMAL_ITEM or NULL_ITEM for the other rows from that same emptiness test. onBindViewHolder
 * therefore reads message position-1 for each data row. Header areas report through
 * OnBtnClickListener with the fixed indexes 0, 1 and 2, while message rows report through
 * OnItemClickListener with an adapter position that includes the header.
 */
package com.fy.art.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.bean.MessageBean;
import com.fy.art.inner.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MessageBean> mList;
    //item视图
    private final int NORMAL_ITEM = 1;
    //为null是显示的ITME
    private final int NULL_ITEM = 2;
    //头部的item
    private final int HEADER_ITEM = 0;


    public NoticeAdapter(Context context, List<MessageBean> mList){
        this.context = context;
        this.mList = mList;
    }

    /**
     * 判断当前item是什么类型的item
     */
    @Override
    public int getItemViewType(int position) {
        // The header check comes first so the header shows even with no messages; with 2 messages,
        // positions 1 and 2 are NORMAL_ITEM, and with none, position 1 is NULL_ITEM.
        if (position == HEADER_ITEM){
            return HEADER_ITEM;
        }else if (mList != null && mList.size() > 0) {
            return NORMAL_ITEM;
        }else {
            return NULL_ITEM;
        }

    }


    // 提供更新数据集的方法
    public void update(List<MessageBean> data) {
        // Appends to the caller's list and rebinds everything, because the count can change from 2
        // to size+1; mList must be non-null here.
        mList.addAll(data);
        notifyDataSetChanged();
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
        // Stays null only for a type other than the three returned by getItemViewType.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (HEADER_ITEM == i){
            //头部
            View view = inflater.inflate(R.layout.header_notice_show_item, viewGroup, false);
            holder = new MyHeaderHolder(view);
        }
        else if (NORMAL_ITEM == i){
            //加载数据显示的item布局。
            View view = inflater.inflate(R.layout.normal_notice_show_item, viewGroup, false);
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
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Data rows start at position 1 because of the header, so the message index is
            // position-1: adapter position 3 shows mList.get(2).
            myViewHolder.tTitle.setText(mList.get(position-1).getTitle()+"");
            myViewHolder.tBody.setText(mList.get(position-1).getBody()+"");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Only the date is shown, with no time of day, using the device's default time zone.
            myViewHolder.tTime.setText(""+sdf.format(mList.get(position-1).getCreateTime()));

            // An isRead of 2 shows the indicator, while 1 and any other value hide it; INVISIBLE
            // rather than GONE keeps the image's space so the row layout does not shift. Every
            // branch sets visibility because holders are recycled.
            if (mList.get(position - 1).getIsRead() == 1) {
                myViewHolder.imgRead.setVisibility(View.INVISIBLE);
            } else if (mList.get(position - 1).getIsRead() == 2) {
                myViewHolder.imgRead.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.imgRead.setVisibility(View.INVISIBLE);
            }



            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!= null){
                        // The reported position counts the header, so a listener indexing mList
                        // must subtract 1: a click on the first message reports 1.
                        int position1 = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView,position1);
                    }
                }
            });



        }else if(holder instanceof MyNullHolder){


        }else if(holder instanceof MyHeaderHolder){
            final MyHeaderHolder myHeaderHolder = (MyHeaderHolder) holder;


            // Each header area sends a fixed index (0, 1 or 2) rather than a list position, so one
            // listener can tell the three areas apart; the view passed is the whole header row,
            // not the tapped area.
            myHeaderHolder.layoutApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onBtnClickListener!= null){
                        onBtnClickListener.onBtnClick(holder.itemView,0);
                    }

                }
            });
            myHeaderHolder.layoutOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onBtnClickListener!= null){
                        onBtnClickListener.onBtnClick(holder.itemView,1);
                    }

                }
            });
            myHeaderHolder.layoutMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener!= null){
                        onBtnClickListener.onBtnClick(holder.itemView,2);
                    }

                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; the empty case gives header plus placeholder, so the count
        // never drops below 2.
        if (mList != null && mList.size() > 0){
            return mList.size() + 1;
        }else {
            return 2;
        }
    }



    /**
     * Looks up the message row's views once per inflation; the ids must exist in
     * normal_notice_show_item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgRead;
        private TextView tTitle;
        private TextView tTime;
        private TextView tBody;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgRead = itemView.findViewById(R.id.imgRead_norma_notice_item);
            tTitle = itemView.findViewById(R.id.tvTitle_norma_notice_item);
            tTime = itemView.findViewById(R.id.tvTime_norma_notice_item);
            tBody = itemView.findViewById(R.id.tvBody_norma_notice_item);


        }
    }

    class MyNullHolder extends RecyclerView.ViewHolder{

        public MyNullHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the three tappable header areas, which onBindViewHolder wires to the button
     * listener.
     */
    class MyHeaderHolder extends RecyclerView.ViewHolder{
        private LinearLayout layoutApp;
        private LinearLayout layoutOrder;
        private LinearLayout layoutMoney;
        public MyHeaderHolder(@NonNull View itemView) {
            super(itemView);

            layoutApp = itemView.findViewById(R.id.layoutApp_notice_header_show_item);
            layoutOrder = itemView.findViewById(R.id.layoutOrder_notice_header_show_item);
            layoutMoney = itemView.findViewById(R.id.layoutMoney_notice_header_show_item);
        }
    }



}
