/*
 * Shows a new non-cancelable SpotsDialog on each show(), kept in dialog so callers can pass it to
 * hide().
 */
package com.news.vedmate.Utils

import android.content.Context

import dmax.dialog.SpotsDialog

class AppProgressDialog(private val mContext: Context) {
    lateinit var dialog: SpotsDialog

    fun show() {
        dialog=  SpotsDialog(mContext)
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    /**
     * Null or already-dismissed dialogs are ignored.
     */
    fun hide(dialog: SpotsDialog?) {
        if(dialog!=null) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

}
