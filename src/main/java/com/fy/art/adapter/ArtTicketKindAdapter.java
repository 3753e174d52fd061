/*
 * Edits a list of ticket kinds in place, one row per kind, each with editable name, price and
 * count fields. Text watchers copy what the user types straight back into the list's beans. Empty
 * or unparsable price and count text is stored as 0, and a stored 0 is shown as empty text. Each
 * field is tagged with its row index, and a watcher writes only while that tag still matches the
 * index it captured. The delete icon reports its row to an OnDelClickListener. deleteItem removes
 * the row and rebinds every row so the indexes stay in line.
 */
package com.fy.art.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fy.art.R;
import com.fy.art.bean.TicketBean;

import java.util.List;

public class ArtTicketKindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference: update and deleteItem change it, and the watchers write typed values into
     * its beans, so the caller sees the edits.
     */
    private List<TicketBean.StorePerformTicket> list; //数据
    private Context context;
    private final int NORMAL_ITEM = 1;
    private OnItemClickListener onItemClickListener;
    private OnDelClickListener onDelClickListener;

    public ArtTicketKindAdapter(Context context, List<TicketBean.StorePerformTicket> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 追加数据并刷新列表
     *
     * @param list 追加的数据
     */
    public void update(List<TicketBean.StorePerformTicket> list) {
        // Appends to the list passed to the constructor and redraws every row.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 删除指定holder控件
     *
     * @param pos 列表的序列号
     */
    public void deleteItem(int pos) {
        Log.i("mymy", pos + "");
        // Removing an entry moves each later entry down one index. The full refresh after
        // notifyItemRemoved rebinds those rows, so each row's tags and captured pos match its new
        // index. Example: deleting index 1 of 3 rebinds the old row 2 as row 1.
        list.remove(pos);
        //刷新recyclerView
        notifyItemRemoved(pos);
        notifyDataSetChanged();
    }

    //点击接口
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    //点击接口
    public interface OnDelClickListener {
        void onDelClick(View view, int pos);
    }

    //setOnItemClickListener,重要方法，用来暴露给外部接口，以便activity在实现类中实现点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    ///创建条目布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder = null;
        View view;
        // getItemViewType always returns NORMAL_ITEM, so a holder is always created here.
        if (NORMAL_ITEM == viewType) {
            view = from.inflate(R.layout.ticket_kind_show_item, parent, false);
            holder = new MyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof MyHolder) {
            // The watchers and the delete listener below capture pos, so they keep working on this
            // index until the row is bound again.
            final TicketBean.StorePerformTicket bean = list.get(pos);
            // The first ticket row never shows a delete button, so it can't be removed through
            // this row's icon.
            if (pos == 0) {
                ((MyHolder) holder).imgDel.setVisibility(View.GONE);
            } else {
                ((MyHolder) holder).imgDel.setVisibility(View.VISIBLE);
            }
            ((MyHolder) holder).edtName.setTag(pos);
            ((MyHolder) holder).edtName.setText(bean.getTicketName());

            ((MyHolder) holder).edtPrice.setTag(pos);
            // A price of 0 shows as empty text, which matches the watcher storing empty text as 0.
            if (bean.getTicketPrice() == 0) {
                ((MyHolder) holder).edtPrice.setText("");
            } else {
                ((MyHolder) holder).edtPrice.setText(bean.getTicketPrice() + "");
            }

            ((MyHolder) holder).edtCount.setTag(pos);
            if (bean.getTicketNum() == 0) {
                ((MyHolder) holder).edtCount.setText("");
            } else {
                ((MyHolder) holder).edtCount.setText(bean.getTicketNum() + "");
            }

            ((MyHolder) holder).edtName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if ((int) (((MyHolder) holder).edtName.getTag()) == pos) {
                        //相等说明不会错位，否则说明错位了。
                        list.get(pos).setTicketName(s.toString());
                    }
                }
            });
            ((MyHolder) holder).edtPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if ((int) (((MyHolder) holder).edtPrice.getTag()) == pos) {
                        // Example: typing "12.5" stores 12.5, and clearing the field stores 0.
                        if (s.toString().equals("")) {
                            list.get(pos).setTicketPrice(0d);
                        } else {
                            // Text that is not a number yet, such as a lone "." or "-", counts as
                            // 0 like empty text.
                            try {
                                list.get(pos).setTicketPrice(Double.parseDouble(s.toString()));
                            } catch (NumberFormatException e) {
                                list.get(pos).setTicketPrice(0d);
                            }
                        }
                    }
                }
            });
            ((MyHolder) holder).edtCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if ((int) (((MyHolder) holder).edtCount.getTag()) == pos) {
                        // Example: "3" stores 3, while "3a" or an empty field stores 0.
                        if (s.toString().equals("")) {
                            list.get(pos).setTicketNum(0);
                        } else {
                            // Text that is not an int, such as non-digits or a value above
                            // 2147483647, counts as 0 like empty text.
                            try {
                                list.get(pos).setTicketNum(Integer.parseInt(s.toString()));
                            } catch (NumberFormatException e) {
                                list.get(pos).setTicketNum(0);
                            }
                        }
                    }
                }
            });
            ((MyHolder) holder).imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDelClickListener != null) {
                        // Passes the pos captured at bind time, not the row's current layout
                        // position.
                        onDelClickListener.onDelClick(((MyHolder) holder).imgDel, pos);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // There is no placeholder row, so an empty list shows no rows.
        return list.size();
    }    //数据Holder，即条目项

    @Override
    public int getItemViewType(int position) {
        return NORMAL_ITEM;
    }

    /**
     * Holds a ticket's name, price and count fields plus its delete icon, all looked up once when
     * the holder is created.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        EditText edtName;
        EditText edtPrice;
        EditText edtCount;
        ImageView imgDel;

        public MyHolder(View itemView) {
            super(itemView);
            edtName = itemView.findViewById(R.id.edtName_ticket_kind_show_item);
            edtPrice = itemView.findViewById(R.id.edtMoney_ticket_kind_show_item);
            edtCount = itemView.findViewById(R.id.edtCount_ticket_kind_show_item);
            imgDel = itemView.findViewById(R.id.imgDel_ticket_kind_show_item);
        }
    }


}
