/*
 * Shows stores from a list of MyStoreBean with name and image, or one placeholder row when the
 * list is null or empty. Item type and count both depend on that same emptiness check, so store
 * positions equal list indexes. Each store row reports two kinds of click: the code text goes to
 * OnOpenClickListener and the whole row goes to OnItemClickListener. Both read the layout position
 * when the click happens.
 */
package com.fy.art.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fy.art.R;
import com.fy.art.bean.MyStoreBean;
import com.fy.art.inner.OnItemClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MyStoreBean> list;
    //item视图
    private final int MY_ITEM = 1;
    //为null是显示的ITME
    private final int NULL_ITEM = 2;


    public StoreAdapter(Context context, List<MyStoreBean> list){
        this.context = context;
        this.list = list;
    }

    /**
     * 判断当前item是什么类型的item
     */
    @Override
    public int getItemViewType(int position) {
        // The whole list decides the type: any entries make every row MY_ITEM, and none makes the
        // single row NULL_ITEM.
        if (list != null && list.size() > 0) {
            return MY_ITEM;
        }else {
            return NULL_ITEM;
        }
    }


    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Separate from the row listener so a tap on the code text can be handled apart from a tap on
     * the rest of the row.
     */
    private OnOpenClickListener onOpenClickListener;
    public void setOnOpenClickListener(OnOpenClickListener listener) {
        onOpenClickListener = listener;
    }

    public interface OnOpenClickListener {
        void onOpenClick(View view,int position);
    }





    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Stays null only for a type that getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater =LayoutInflater.from(context);
        if (i == MY_ITEM){
            //加载数据显示的item布局。
            View view = inflater.inflate(R.layout.store_show_item, viewGroup, false);
            holder = new MyViewHolder(view);
        }else if(i == NULL_ITEM){
            //为null的时候显示的item
            View view = inflater.inflate(R.layout.empty_show_layout, viewGroup, false);
            holder = new MyNullHolder(view);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyViewHolder) {

            final MyViewHolder mViewHolder = (MyViewHolder) viewHolder;

            mViewHolder.mName.setText(list.get(position).getName());
            // Glide loads straight into the row's image view and replaces any earlier request on
            // that view, so a recycled row does not end up showing the previous store's image.
            Glide.with(context).load(list.get(position).getStoreImage()).into(mViewHolder.imageView);

            // The listener receives tvCode itself, not the row, so callers can anchor UI to the
            // tapped text.
            mViewHolder.tvCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOpenClickListener != null) {
                        // Shadows the bound position and is read at click time, keeping the index
                        // correct after rows move.
                        int position = viewHolder.getLayoutPosition();
                        onOpenClickListener.onOpenClick(((MyViewHolder) viewHolder).tvCode, position);
                    }
                }

            });


            // A whole-row listener; tvCode handles its own clicks, so a tap on the code text goes
            // to OnOpenClickListener.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!= null){
                        int position = viewHolder.getLayoutPosition();
                        onItemClickListener.onItemClick(viewHolder.itemView,position);
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one row so the placeholder is visible.
        if (list != null && list.size() > 0){
            return list.size();
        }else {
            return 1;
        }
    }

    /**
     * Looks up the store row's views once per inflation; the ids must exist in store_show_item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RoundedImageView imageView;
        private TextView mName;
        private TextView tvCode;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_img_storeShow);
            mName = itemView.findViewById(R.id.item_text_storeName);
            tvCode = itemView.findViewById(R.id.item_text_code_storeName);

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
