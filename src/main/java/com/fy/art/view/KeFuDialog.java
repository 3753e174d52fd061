package com.fy.art.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.fy.art.R;

/**
 * The customer-service dialog: the hotline and the service QR picture, with a button that hands the
 * picture's view to the listener so it can be saved.
 */
public class KeFuDialog extends Dialog {

    private OnSaveClickListener onSaveClickListener;

    public interface OnSaveClickListener {
        void onSaveListener(View view);
    }

    public KeFuDialog(@NonNull Context context) {
        super(context, R.style.my_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kefu_dialog);
        findViewById(R.id.tvSave_keFuDialog).setOnClickListener(v -> {
            if (onSaveClickListener != null) {
                onSaveClickListener.onSaveListener(findViewById(R.id.layoutCode_keFuDialog));
            }
        });
    }

    public void setOnSaveClickListener(OnSaveClickListener listener) {
        onSaveClickListener = listener;
    }
}
