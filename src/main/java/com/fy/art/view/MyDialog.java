/*
 * Builds a two-button prompt from strings stored by the setters: onCreate copies the title,
 * message and button texts into the views once, and each button tap calls its listener if one is
 * set. All setters must run before the first show, since later changes are never pushed to the
 * views.
 */
package com.fy.art.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fy.art.R;

/**
 * A prompt with a title, a message and two buttons whose texts and listeners the caller sets.
 */
public class MyDialog extends Dialog {

    private TextView tvTitle, tvMessage, tvYes, tvNo;
    private String title, message, yesText, noText;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public MyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);
        tvTitle = findViewById(R.id.title_myDialog);
        tvMessage = findViewById(R.id.message_myDialog);
        tvYes = findViewById(R.id.yes_myDialog);
        tvNo = findViewById(R.id.no_myDialog);
        tvTitle.setText(title);
        tvMessage.setText(message);
        // A null text leaves the button with the label from the layout.
        if (yesText != null) {
            tvYes.setText(yesText);
        }
        if (noText != null) {
            tvNo.setText(noText);
        }
        tvYes.setOnClickListener(v -> {
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesOnclick();
            }
        });
        // Neither tap dismisses the dialog here, so a listener that wants it closed must dismiss
        // it itself.
        tvNo.setOnClickListener(v -> {
            if (noOnclickListener != null) {
                noOnclickListener.onNoClick();
            }
        });
    }

    /**
     * With a String argument this overload is chosen over Dialog's setTitle(CharSequence), so the
     * text goes only to the title view and never to the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        yesText = text;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        noText = text;
        noOnclickListener = listener;
    }
}
