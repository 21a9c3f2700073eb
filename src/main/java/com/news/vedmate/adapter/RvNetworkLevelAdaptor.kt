/*
 * Shows one row per network level with its name, earning and team size, plus a more icon that is
 * visible only when the team has at least one member. Clicks on every icon go to the single
 * listener given by the caller. That listener can read the row position from the icon's tag and
 * look it up in levelList.
 */
package com.news.vedmate.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.news.vedmate.Model.GetTeamListResponceModel
import com.news.vedmate.R

class RvNetworkLevelAdaptor(
        var mContext: Context,
        var mActivity: Activity,
        var levelList: ArrayList<GetTeamListResponceModel>,
        var mClickLisner: View.OnClickListener
) : RecyclerView.Adapter<RvNetworkLevelAdaptor.LevelViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
        val v: View = LayoutInflater.from(mContext).inflate(R.layout.row_mlm_level, parent, false)

        return LevelViewHolder(v)
    }

    override fun getItemCount(): Int {
        return levelList.size
    }

    override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
        var model = levelList.get(position)

        holder.tvLevelCount.text = model.levelName
        holder.tvExpEarning.text = model.levelEarning
        // Team must be non-null for every level, because the !! throws a NullPointerException
        // otherwise; a team of 3 members shows "3".
        var size = model.Team!!.size
        holder.tvActiveTotal.text = size.toString()

        if (size < 1) {
            holder.imgMore.visibility = View.GONE
        } else {
            holder.imgMore.visibility = View.VISIBLE
        }
        // The tag and listener are set on every bind, because a recycled holder still carries the
        // previous row's position.
        holder.imgMore.tag = position
        holder.imgMore.setOnClickListener(mClickLisner)
    }

    class LevelViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {

        val tvLevelCount: TextView = mView.findViewById(R.id.tvLevelCount)
        val tvActiveTotal: TextView = mView.findViewById(R.id.tvActiveTotal)
        val tvExpEarning: TextView = mView.findViewById(R.id.tvExpEarning)
        val imgMore: ImageView = mView.findViewById(R.id.ivMore)


    }
}
