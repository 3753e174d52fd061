/*
 * Shows a withdrawal confirmation whose two amounts are fixed when the dialog first builds its
 * views, and forwards the sure and close taps to whichever listeners are set when the tap happens.
 * The caller must call setData before the first show, because onCreate reads amount and serviceFee
 * only once and later calls change nothing on screen.
 */
package com.fy.art.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fy.art.R;
import com.fy.art.utils.DoubleFormatInt;

/**
 * Asks to confirm a withdrawal: shows the amount and the service fee, with a sure button and a close control.
 */
public class MyCashDialog extends Dialog {

    /**
     * Both start at 0, so showing the dialog without setData displays the formatted zero.
     */
    private double amount, serviceFee;
    private OnSureOnclickListener sureListener;
    private OnCloseOnclickListener closeListener;

    public interface OnSureOnclickListener {
        void onSureClick();
    }

    public interface OnCloseOnclickListener {
        void onCloseClick();
    }

    public MyCashDialog(@NonNull Context context) {
        super(context, R.style.my_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cash_dialog);
        ((TextView) findViewById(R.id.tvAmount_cashDialog)).setText(DoubleFormatInt.formatDouble(amount) + "元");
        ((TextView) findViewById(R.id.tvFee_cashDialog)).setText(DoubleFormatInt.formatDouble(serviceFee) + "元");
        // Neither button dismisses the dialog here; with no listener set, a tap does nothing.
        findViewById(R.id.tvSure_cashDialog).setOnClickListener(v -> {
            if (sureListener != null) {
                sureListener.onSureClick();
            }
        });
        findViewById(R.id.imgClose_cashDialog).setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onCloseClick();
            }
        });
    }

    public void setData(double amount, double serviceFee) {
        this.amount = amount;
        this.serviceFee = serviceFee;
    }

    public void setOnSureClickListener(OnSureOnclickListener listener) {
        sureListener = listener;
    }

    public void setOnCloseClickListener(OnCloseOnclickListener listener) {
        closeListener = listener;
    }
}
