package com.news.vedmate.Utils.view;

import android.app.Dialog;

/**
 * Shows and hides the dialog that stands for a request in progress.
 */
public class AVProgressDialog {

    public static void show(Dialog dialog) {
        dialog.show();
    }

    public static void hide(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
