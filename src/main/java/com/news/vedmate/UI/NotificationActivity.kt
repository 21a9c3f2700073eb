/*
 * Shows the notification list. After styling the status bar and toolbar, it opens a progress
 * dialog and hands it, together with the RecyclerView, to UserManagement, which fetches the
 * notifications. Back always opens MainActivity with "from" set to "news" and closes this screen.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.UserManagement
import com.news.vedmate.Utils.view.AVProgressDialog
import kotlinx.android.synthetic.main.activity_notification.*

class NotificationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        setStatusBar()
    }

    private fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val background = resources.getDrawable(R.drawable.toolbar_gradient_bg)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }
        setSupportActionBar(toolbar)

        title = resources.getString(R.string.app_name)

        // initViews is called from setStatusBar, so the fetch starts only after the toolbar is in
        // place.
        initViews()
    }

    private fun initViews(){
        // The dialog is shown before the request and passed to UserManagement, and this class
        // never dismisses it.
        var dialog = Dialog(this)
        AVProgressDialog.show(dialog)
        val userManagement = UserManagement(this,this@NotificationActivity,dialog)
        userManagement.getNotificationList(rvNotification)
    }

    override fun onBackPressed() {
        // A fresh MainActivity is opened with "news" as "from" instead of returning to the
        // previous screen.
        startActivity(Intent(this@NotificationActivity,MainActivity::class.java).putExtra("from","news"))
        finish()
    }

}
