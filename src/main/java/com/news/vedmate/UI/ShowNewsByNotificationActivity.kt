/*
 * Opened with a news "id" extra, this screen shows a progress dialog and asks NewsManagement to
 * update that item's point with the "beforeView" tag.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.NewsManagement
import com.news.vedmate.Utils.view.AVProgressDialog

class ShowNewsByNotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val d = Dialog(this)
        AVProgressDialog.show(d)
        val newsMG = NewsManagement(this,this,d)
        val id = intent.getStringExtra("id")
        // The request starts before setContentView, with the dialog already showing and handed to
        // NewsManagement.
        newsMG.updateNewsPoint(id,"beforeView")
        setContentView(R.layout.activity_show_news_by_notification)
    }
}
