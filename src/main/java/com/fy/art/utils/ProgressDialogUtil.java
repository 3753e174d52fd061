package com.fy.art.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time; dismissing when none shows does nothing.
 */
public class ProgressDialogUtil {

    private static ProgressDialog dialog;

    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** The form that gives no text: shows the usual "加载中…". */
    public static void showProgressDialog(Context context, int style) {
        showProgressDialog(context, "加载中…");
    }

    public static void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone with its activity
            }
        }
        dialog = null;
    }
}
