package com.news.vedmate.Utils.view;

import android.app.Dialog;

import com.wang.avi.AVLoadingIndicatorView;

/**
 * Shows and hides the dialog that stands for a request in progress: a loading indicator.
 */
public class AVProgressDialog {

    public static void show(Dialog dialog) {
        dialog.setContentView(new AVLoadingIndicatorView(dialog.getContext()));
        dialog.show();
    }

    public static void hide(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
