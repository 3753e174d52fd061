/*
 * Builds a one-button notice from the stored title, message and button text when the dialog first
 * creates its views, then routes the tap to the listener if one is set. Setters take effect only
 * when they are called before the first show.
 */
package com.fy.art.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fy.art.R;

/**
 * A notice with a title, a message and one button whose text and listener the caller sets.
 */
public class SureShowDialog extends Dialog {

    private String title, message, yesText;
    private YesOnclickListener yesOnclickListener;

    public interface YesOnclickListener {
        void onYesOnclick();
    }

    public SureShowDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sure_show_dialog);
        ((TextView) findViewById(R.id.title_sureShowDialog)).setText(title);
        ((TextView) findViewById(R.id.message_sureShowDialog)).setText(message);
        TextView tvYes = findViewById(R.id.yes_sureShowDialog);
        // A null text keeps the layout's default button label, and the tap does not dismiss the
        // dialog by itself.
        if (yesText != null) {
            tvYes.setText(yesText);
        }
        tvYes.setOnClickListener(v -> {
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesOnclick();
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Passing a null listener makes the button do nothing.
     */
    public void setYesOnclickListener(String text, YesOnclickListener listener) {
        yesText = text;
        yesOnclickListener = listener;
    }
}
