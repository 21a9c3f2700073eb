/*
 * Lists the members of one team by name and mobile number. It reuses the transaction row layout
 * and hides its amount field on every row. The caller owns teamList, and the adapter reads it
 * directly on every count and bind, so changes show after the RecyclerView is notified.
 */
package com.news.vedmate.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.news.vedmate.Model.GetTeamListResponceModel
import com.news.vedmate.R

class RvNetworkLevelDetailAdaptor(
        var mContext: Context,
        var mActivity: Activity,
        var teamList: ArrayList<GetTeamListResponceModel.TeamData>
) : RecyclerView.Adapter<RvNetworkLevelDetailAdaptor.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(mContext).inflate(R.layout.row_transaction_list, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        // This log runs each time the RecyclerView asks for the count, which can happen many times
        // per layout pass.
        Log.v("teamdebug","size :"+teamList.size)
        return teamList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = teamList[position]
        Log.v("teamdebug","data Name :"+data.Name)
        Log.v("teamdebug","data Mobile :"+data.Mobile)

        holder.tvUserName.setText(data.Name)
        holder.tvUserMobile.setText(data.Mobile)
        // The amount is hidden on every bind rather than once, so a recycled view never shows it.
        holder.tvAmount.visibility=View.GONE
    }


    /**
     * The three views are looked up once per holder, so binding only sets text and visibility.
     */
    class MyViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val tvUserName = v.findViewById(R.id.user_name) as TextView
        val tvUserMobile = v.findViewById(R.id.user_mobile) as TextView
        val tvAmount = v.findViewById(R.id.tvAmount) as TextView

    }
}
