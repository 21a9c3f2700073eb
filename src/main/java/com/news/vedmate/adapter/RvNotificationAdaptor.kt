/*
 * Shows notifications in a RecyclerView as one card each, with the message, creation date and
 * image. Tapping a card whose Type equals "ARTICLE" starts MainActivity with the extra "from" set
 * to "news" and finishes the hosting activity, and other types do nothing on tap. The card's
 * position is stored as its tag when bound and is read back inside the click handler.
 */
package com.news.vedmate.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.news.vedmate.MainActivity
import com.news.vedmate.Model.GetNotificationListResponceModel
import com.news.vedmate.R

class RvNotificationAdaptor(
    var mContext: Context, var mActivity: Activity,
    var notificationList: ArrayList<GetNotificationListResponceModel.NotificationData>
) : RecyclerView.Adapter<RvNotificationAdaptor.MyViewHolder>() {

    class MyViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val imgNotification = mView.findViewById<ImageView>(R.id.ivNotification)
        val tvNotificationTitle = mView.findViewById<TextView>(R.id.tvTitle)
        val tvNotificationDate = mView.findViewById<TextView>(R.id.tvSubTitle)
        val cvNotificationMain = mView.findViewById<CardView>(R.id.cvNotificationMain)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvNotificationAdaptor.MyViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.row_notification, parent, false)
        // There is a single row layout, so viewType is not consulted.
        return RvNotificationAdaptor.MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return notificationList.size
    }

    override fun onBindViewHolder(
        holder: RvNotificationAdaptor.MyViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {

        val notificationData = notificationList.get(position)
        holder.tvNotificationTitle.text = notificationData.message
        holder.tvNotificationDate.text=notificationData.Create_Date

        // The launcher icon is shown while the image loads and again if loading fails.
        Glide.with(
            mContext
        ).load(
            notificationData.image
        ).placeholder(R.mipmap.ic_launcher).fitCenter().crossFade().error(R.mipmap.ic_launcher)
            .into(holder.imgNotification)

        // The tag is rewritten on every bind so a recycled card carries its current position; the
        // handler below reads this tag instead of capturing the bind parameter.
        holder.cvNotificationMain.tag=position
        holder.cvNotificationMain.setOnClickListener {
            val position=it.tag as Int
            // String equals is case-sensitive, so a Type of "article" does not match and the tap
            // has no effect.
            if(notificationList.get(position).Type.equals("ARTICLE")){
                mActivity.startActivity(Intent(mContext,MainActivity::class.java).putExtra("from","news"))
                // Finishing after starting MainActivity removes this screen from the back stack,
                // so pressing back does not return here.
                mActivity.finish()
            }

        }

    }

}
