/*
 * Binds each StorePerformNums entry of a shared list to a row with a time view and a count view. A
 * tap on either view is forwarded, with the row's current layout position, to whichever of the two
 * listeners is set. The adapter itself does not modify the list: the caller edits it and then
 * calls update for a changed row or addItem for a row appended at the end. Positions passed to the
 * callbacks therefore index that same list.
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
import com.fy.art.bean.TicketBean;

import java.util.List;

/**
 * Performance-time rows of the release form: each shows its time and its admissions; tapping either asks the
 * screen to choose a new value. The caller's list is kept by reference and changed by the caller.
 */
public class ArtTimeEnterAdapter extends RecyclerView.Adapter<ArtTimeEnterAdapter.MyHolder> {

    /**
     * Held by reference and read live by getItemCount and onBindViewHolder, so it must not be
     * null.
     */
    private List<TicketBean.StorePerformNums> list;
    private Context context;
    /**
     * Both listeners are optional; a tap with no listener set does nothing.
     */
    private OnTimeChooseListener onTimeChooseListener;
    private OnPeopleChooseListener onPeopleChooseListener;

    public interface OnTimeChooseListener {
        void onTimeChoose(View view, int position);
    }

    public interface OnPeopleChooseListener {
        void onPeopleChoose(View view, int position);
    }

    public ArtTimeEnterAdapter(Context context, List<TicketBean.StorePerformNums> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnTimeChooseListener(OnTimeChooseListener onTimeChooseListener) {
        this.onTimeChooseListener = onTimeChooseListener;
    }

    public void setOnPeopleChooseListener(OnPeopleChooseListener onPeopleChooseListener) {
        this.onPeopleChooseListener = onPeopleChooseListener;
    }

    /** Shows the changed row again. */
    public void update(int position) {
        notifyItemChanged(position);
    }

    /** Shows the row the caller has just added at the end of the list. */
    public void addItem() {
        // Notifies the last index, so it must be called only after the caller has appended exactly
        // one item.
        notifyItemInserted(list.size() - 1);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.ticket_time_enter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, int position) {
        holder.tvTime.setText(list.get(position).getPerformTime());
        holder.tvNum.setText(list.get(position).getPerformNums());
        // Listeners are set anew on every bind, so a recycled holder reports the row it now shows.
        holder.tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeChooseListener != null) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // right after inserts that did not rebind this row.
                    onTimeChooseListener.onTimeChoose(v, holder.getLayoutPosition());
                }
            }
        });
        holder.tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPeopleChooseListener != null) {
                    onPeopleChooseListener.onPeopleChoose(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the two view lookups so that binding does no findViewById.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvNum;

        MyHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvTime_ticket_time_enter_item);
            tvNum = itemView.findViewById(R.id.tvNum_ticket_time_enter_item);
        }
    }
}
