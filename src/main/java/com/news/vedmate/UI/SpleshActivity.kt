/*
 * Shows the splash layout and subscribes to the "global" messaging topic. After a posted delay it
 * checks connectivity. If online, it shows a progress dialog and calls
 * TranjectionManagement.getAdvKey; if offline, it shows an alert whose Retry button reruns
 * initView.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity

import com.google.firebase.messaging.FirebaseMessaging
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.TranjectionManagement
import com.news.vedmate.Utils.AppAlerts
import com.news.vedmate.Utils.NetworkHandler
import com.news.vedmate.Utils.view.AVProgressDialog

class SpleshActivity : AppCompatActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splesh)
        initView()
    }

    private fun initView() {
        FirebaseMessaging.getInstance().subscribeToTopic("global")
        handler.postDelayed({
            if (NetworkHandler(this@SpleshActivity).isNetworkAvailable()) {
                val mDialog = Dialog(this@SpleshActivity)
                AVProgressDialog.show(mDialog)
                TranjectionManagement(
                    this@SpleshActivity,
                    this@SpleshActivity, mDialog
                ).getAdvKey()
            } else {
                // Retry calls initView again, which subscribes again and schedules a fresh delayed
                // check.
                AppAlerts().showAlertWithAction(this, "Error", resources.getString(R.string.networkError), "Retry", "",
                    DialogInterface.OnClickListener { _, _ -> initView() }, false)
            }
        }, 2630)
    }

    override fun onDestroy() {
        // Dropping all pending callbacks keeps the delayed check from running against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
