/*
 * Shows a list of transaction records in a RecyclerView using the same row layout as the redeem
 * list. Type, Create_Date and Point go into the name, mobile and amount views. MyViewHolder finds
 * the views once per row, and onBindViewHolder refills them for each position from the list as it
 * stands.
 */
package com.news.vedmate.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.news.vedmate.Model.GetTranjectionListResponceModel
import com.news.vedmate.R

class RvTranjectionAdaptor(var mContext: Context, var mActivity: Activity,
                           var tranjectionList: java.util.ArrayList<GetTranjectionListResponceModel.TranjectionData>
) : RecyclerView.Adapter<RvTranjectionAdaptor.MyViewHolder>() {

    class MyViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val tvTranjectionType: TextView = mView.findViewById(R.id.user_name)
        val tvTranjectionDate: TextView = mView.findViewById(R.id.user_mobile)
        val tvTranjectionAmount: TextView = mView!!.findViewById(R.id.tvAmount)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // The parent supplies the layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.row_transaction_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return tranjectionList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val userData = tranjectionList[position]
        holder.tvTranjectionType.setText(userData.Type)
        holder.tvTranjectionDate.setText(userData.Create_Date)
        // The amount is made visible on every bind so that a recycled row never keeps a hidden
        // amount.
        holder.tvTranjectionAmount!!.setVisibility(View.VISIBLE)
        holder.tvTranjectionAmount.setText(userData.Point)
    }


}
