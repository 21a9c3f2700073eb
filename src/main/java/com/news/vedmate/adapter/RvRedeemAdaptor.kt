/*
 * Shows a list of redeem records in a RecyclerView, one row per entry, using the shared
 * transaction-list row layout. onCreateViewHolder inflates a row, and MyViewHolder finds its three
 * TextViews once. onBindViewHolder then fills those views from the record at the given position.
 * The list is read each time it is needed, so changes appear only after the caller notifies the
 * adapter.
 */
package com.news.vedmate.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.news.vedmate.Model.GetRedeemListResponceModel
import com.news.vedmate.R

class RvRedeemAdaptor(var mContext: Context, var mActivity: Activity,
                       var redeemList: java.util.ArrayList<GetRedeemListResponceModel.RedeemData>
) : RecyclerView.Adapter<RvRedeemAdaptor.MyViewHolder>() {

    class MyViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val tvTranjectionType: TextView = mView.findViewById(R.id.user_name)
        val tvTranjectionDate: TextView = mView.findViewById(R.id.user_mobile)
        val tvTranjectionAmount: TextView = mView!!.findViewById(R.id.tvAmount)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.row_transaction_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return redeemList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val userData = redeemList[position]
        // A Status of "0" adds a dark red Pending label after the type. Any other value adds a
        // green Success label, and the text is parsed as HTML so the colour shows.
        if (userData.Status == "0") {
            var type = userData.Type+"  <font color='#8B0000'>Pending</font>"
            holder.tvTranjectionType.setText(Html.fromHtml(type))

        }else{
            var type = userData.Type+"  <font color='#1F7C02'>Success</font>"
            holder.tvTranjectionType.setText(Html.fromHtml(type))

        }
        holder.tvTranjectionDate.setText(userData.Date)
        // Visibility is set on every bind so that a recycled row shows the amount, whatever state
        // it was left in.
        holder.tvTranjectionAmount!!.setVisibility(View.VISIBLE)
        holder.tvTranjectionAmount.setText(userData.Amount)


    }


}
