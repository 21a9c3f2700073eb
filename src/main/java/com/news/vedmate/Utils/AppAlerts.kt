package com.news.vedmate.Utils

import android.content.Context
import android.content.DialogInterface
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Toast

class AppAlerts {

    /**
     *  Use for show toast message on UI
     */
    fun show(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     *   Use for show Snackbar message on UI
     */
    fun showSnackBar(container: View, msg: String) {
        val snackbar = Snackbar.make(container, msg, Snackbar.LENGTH_LONG)
        snackbar.show()
    }

    /**
     *   Use for show Snackbar message with an action button on UI
     */
    fun showSnackBarWithAction(container: View, msg: String, btnTitle: String, onClickListener: View.OnClickListener) {
        // Indefinite, so the bar stays until the action is tapped, it is swiped away, or another
        // snackbar replaces it.
        val snackBar = Snackbar.make(container, msg, Snackbar.LENGTH_INDEFINITE)
        snackBar.setAction(btnTitle, onClickListener)
        snackBar.show()
    }

    /**
     *   Use for show dialog with action listener
     */
    fun showAlertWithAction(mContext: Context, title: String, msg: String, actionString: String, negativeString: String, clickListener: DialogInterface.OnClickListener, isSetNegativeButton: Boolean) {

        val dialogBuilder = AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(actionString, clickListener)

        // A null listener makes the negative button only dismiss the dialog. When the flag is
        // false, negativeString is ignored and only the positive button shows.
        if (isSetNegativeButton)
            dialogBuilder.setNegativeButton(negativeString, null)

        dialogBuilder.create().show()
    }

    /**
     *   Use for show alert dialog
     */
    fun showAlertMessage(mContext: Context, title: String, msg: String) {

        // The "OK" button has no listener, so tapping it only closes the dialog.
        AlertDialog
                .Builder(mContext)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .create()
                .show()

    }


}
