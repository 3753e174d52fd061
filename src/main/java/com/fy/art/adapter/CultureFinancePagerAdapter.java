/*
 * Feeds a ViewPager with one card page per CardItem. A list parallel to the items keeps the
 * CardView currently shown for each page, so CardAdapter callers can reach a card by position.
 * addCardItem appends items and reserves an empty slot for each, instantiateItem fills the slot,
 * and destroyItem clears it. The elevation of the first card inflated becomes the base that caps
 * every card's elevation.
 */
package com.fy.art.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.fy.art.R;
import com.fy.art.bean.CardItem;
import com.fy.art.inner.CardAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The statement's summary cards, one page each; a tap on a card is reported with its view.
 */
public class CultureFinancePagerAdapter extends PagerAdapter implements CardAdapter {
    /**
     * mData and mViews always have the same length, and mViews holds null for pages not currently
     * instantiated.
     */
    private final List<CardItem> mData = new ArrayList<>();
    private final List<CardView> mViews = new ArrayList<>();
    private float mBaseElevation;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * There is no notifyDataSetChanged here, so items added after the pager is bound appear only
     * once the caller notifies.
     */
    public void addCardItem(List<CardItem> items) {
        for (CardItem item : items) {
            mData.add(item);
            mViews.add(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for pages the pager has not created or has already destroyed.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.culture_finance_card, container, false);
        // inflate was told not to attach the view, so the page is added to the container here.
        container.addView(view);
        CardItem item = mData.get(position);
        ((TextView) view.findViewById(R.id.tvTitle_cultureFinanceCard)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tvSaled_cultureFinanceCard)).setText("销售额：" + item.getSaledAmount() + "元");
        ((TextView) view.findViewById(R.id.tvDiscount_cultureFinanceCard)).setText("优惠额：" + item.getDiscountAmount() + "元");
        ((TextView) view.findViewById(R.id.tvPayment_cultureFinanceCard)).setText("实付额：" + item.getPaymentAmount() + "元");
        ((TextView) view.findViewById(R.id.tvGet_cultureFinanceCard)).setText("应得额：" + item.getGetAmount() + "元");
        CardView cardView = view.findViewById(R.id.card_cultureFinanceCard);
        // Zero means the base is not yet read, so the first card's elevation becomes the base for
        // all later cards.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // The maximum is the base times MAX_ELEVATION_FACTOR from CardAdapter, which bounds how
        // far a card's elevation can be raised.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Only the view is reported, not the page position.
                    onItemClickListener.onItemClick(v);
                }
            }
        });
        // Stored so getCardViewAt can return the card while the page is alive.
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Clears the slot so getCardViewAt returns null for a removed page.
        container.removeView((View) object);
        mViews.set(position, null);
    }
}
