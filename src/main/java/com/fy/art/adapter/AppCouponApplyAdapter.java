/*
 * Shows a list of coupons to apply for, with one row per coupon. When there are no coupons it
 * shows a single empty-state row instead. Each coupon row shows the threshold and discount amounts
 * and a city line, and it passes taps on its apply button to an OnItemClickListener with the row's
 * position.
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
import com.fy.art.bean.AppCouponBean;
import com.fy.art.inner.OnItemClickListener;
import com.fy.art.utils.DoubleFormatInt;

import java.util.List;

public class AppCouponApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Null until setData is called. It is held by reference, so update appends to the caller's own
   * list.
   */
  private List<AppCouponBean> mList; //数据
  private Context context;
  private final int MY_ITEM = 1;
  private final int NULL_ITEM = 2;
  private OnItemClickListener onItemClickListener;

  public AppCouponApplyAdapter(Context context) {
    this.context = context;
  }

  public void setData(List<AppCouponBean> mList) {
    this.mList = mList;
    notifyDataSetChanged();
  }

  /**
   * Every position gets the same type: MY_ITEM when the list has data, otherwise NULL_ITEM for the
   * single placeholder row that getItemCount counts.
   */
  @Override public int getItemViewType(int position) {
    if (mList != null && mList.size() > 0) {
      return MY_ITEM;
    } else {
      return NULL_ITEM;
    }
  }

  /**
   * 追加数据并刷新列表
   *
   * @param list 追加的数据
   */
  public void update(List<AppCouponBean> list) {
    // Appends to the list given to setData, so setData must have been called with a non-null list
    // first.
    this.mList.addAll(list);
    notifyDataSetChanged();
  }
  ///setOnItemClickListener,重要方法，用来暴露给外部接口，以便activity在实现类中实现点击事件
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  ///创建条目布局
  @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    LayoutInflater from = LayoutInflater.from(context);
    // Stays null for view types other than MY_ITEM and NULL_ITEM; getItemViewType returns only
    // those two.
    RecyclerView.ViewHolder holder = null;
    View view;
    if (viewType == MY_ITEM) {
      view = from.inflate(R.layout.app_apply_coupon_show_item, parent, false);
      holder = new MyHolder(view);
    } else if (viewType == NULL_ITEM) {
      view = from.inflate(R.layout.empty_show_layout, parent, false);
      holder = new MyNullHolder(view);
    }
    return holder;
  }

  /**
   * 删除指定holder控件
   * @param pos 列表的序列号
   */
  public void deleteItem(int pos) {
    //刷新recyclerView
    notifyItemRemoved(pos);
  }

  @Override public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
      final int position) {
    // Both amounts go through DoubleFormatInt.formatDouble. A type other than 1 or 2 shows "--" as
    // the city line.
    if (holder instanceof MyHolder) {
      ((MyHolder) holder).tvMoney.setText(
          "订单满" + DoubleFormatInt.formatDouble(mList.get(position).getExceedMoney()) + "元减"
              + DoubleFormatInt.formatDouble(mList.get(position).getDiscountsMoney()) + "元");
      ((MyHolder) holder).tvDiscount.setText(
          "￥ " + DoubleFormatInt.formatDouble(mList.get(position).getDiscountsMoney()));
      //使用城市  1：通用  2：定向
      if (mList.get(position).getType() == 1) {
        ((MyHolder) holder).tvCity.setText("使用城市：通用券");
      } else if(mList.get(position).getType() == 2) {
        ((MyHolder) holder).tvCity.setText("使用城市：" + mList.get(position).getDirectionalCityName());
      }else{
        ((MyHolder) holder).tvCity.setText("--");
      }
      ((MyHolder) holder).tvApply.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (onItemClickListener != null) {
            // Reads the position at tap time rather than the bound position, so the reported index
            // follows any later moves of the row.
            int layoutPosition = holder.getLayoutPosition();
            onItemClickListener.onItemClick(((MyHolder) holder).tvApply, layoutPosition);
          }
        }
      });
    } else if (holder instanceof MyNullHolder) {

    }
  }

  @Override public int getItemCount() {
    // Example: 3 coupons give 3 rows, while a null or empty list gives 1 row that holds
    // empty_show_layout.
    if (mList != null && mList.size() > 0) {
      return mList.size();
    } else {
      return 1;
    }
  }    //数据Holder，即条目项

  class MyHolder extends RecyclerView.ViewHolder {
    TextView tvMoney; //优惠券金额
    TextView tvCity; //适用城市
    TextView tvDiscount; //优惠金额
    TextView tvApply; //申请按钮

    public MyHolder(View itemView) {
      super(itemView);
      tvApply = itemView.findViewById(R.id.tvApply_item_app_coupon_apply_show);
      tvMoney = itemView.findViewById(R.id.tvMoney_item_app_coupon_apply_show);
      tvCity = itemView.findViewById(R.id.tvCity_item_app_coupon_apply_show);
      tvDiscount = itemView.findViewById(R.id.tvDiscount_item_app_coupon_apply_show);
    }
  }

  /**
   * Holds the empty-state layout and binds no data.
   */
  class MyNullHolder extends RecyclerView.ViewHolder {

    public MyNullHolder(View itemView) {
      super(itemView);
    }
  }
}
