/*
 * Binds a mixed list of news items and native ads to a RecyclerView: an element whose ad field is
 * null becomes a news row, and any other element becomes an ad row. getItemViewType picks the row
 * type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * that holder from the element at the same position. News rows send every click to the one
 * listener passed in, and each clickable view stores its row position as its tag. After
 * construction innerNewsList and newsList are the same list object, so add, addAll and remove
 * change the data that the bind and type methods read, and they notify the RecyclerView of each
 * change.
 */
package com.news.vedmate.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.news.vedmate.Model.GetNewsResponceModel
import com.news.vedmate.R

/**
 * The context is used for inflation and image loading, and one click listener instance is shared
 * by every news row.
 */
class RvNewsAdaptor(
    var mContext: Context,
    var mActivity: Activity,
    var newsList: ArrayList<GetNewsResponceModel.AllNewsList>,
    var onClickLisner: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every use in this class unwraps it with !!, so it must stay non-null or those calls throw
     * NullPointerException.
     */
    var innerNewsList: ArrayList<GetNewsResponceModel.AllNewsList>? = ArrayList()
    private var NEWS: Int = 0  // View type for a normal news row
    /**
     * View type for an element whose ad is non-null; it must differ from NEWS so that the when
     * branches can tell the rows apart.
     */
    private val NATIVE_AD: Int = 1

    init {
        // This assigns a reference, not a copy, so items added through add() also show up in
        // newsList, which onBindViewHolder and getItemViewType read.
        innerNewsList = newsList
    }

    /**
     * The views are looked up once when the holder is created, so binding does not search the view
     * tree again.
     */
    class MyViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val imgNews = mView.findViewById<ImageView>(R.id.imgNews)
        val tvNewsTitle = mView.findViewById<TextView>(R.id.tvNewsTitle)
        val imgShare = mView.findViewById<ImageView>(R.id.imgShare)
        val imgShareWhatsup = mView.findViewById<ImageView>(R.id.imgShareWhatsapp)
        val tvReadMore = mView.findViewById<TextView>(R.id.tvRead_more)
        val tvDate = mView.findViewById<TextView>(R.id.tvDate)
        val newsDetail = mView.findViewById<RelativeLayout>(R.id.newsDetail)
        val rlDetail = mView.findViewById<RelativeLayout>(R.id.rlDetail)
    }

    class NativeAdViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        /**
         * The whole ad row is passed to registerViewForInteraction as the ad's container.
         */
        var container: View = mView
        val adIconView = mView.findViewById<AdIconView>(R.id.adIconView)
        val tvAdTitle = mView.findViewById<TextView>(R.id.tvAdTitle)
        val tvAdBody = mView.findViewById<TextView>(R.id.tvAdBody)
        val btnCTA = mView.findViewById<Button>(R.id.btnCTA)
        val adChoicesContainer =
            mView.findViewById<LinearLayout>(R.id.adChoicesContainer)
        val mediaView = mView.findViewById<MediaView>(R.id.mediaView)
        val sponsorLabel = mView.findViewById<TextView>(R.id.sponsored_label)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        when (viewType) {
            NEWS -> {
                val view =
                    inflater.inflate(R.layout.row_news_list, parent, false)
                return MyViewHolder(
                    view
                )
            }
            NATIVE_AD -> {
                val view =
                    inflater.inflate(R.layout.item_fb_native_ad, parent, false)
                return NativeAdViewHolder(
                    view
                )
            }
            else -> {
                // Any unexpected type value falls back to the news row layout.
                val view =
                    inflater.inflate(R.layout.row_news_list, parent, false)
                return MyViewHolder(
                    view
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return innerNewsList!!.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val type: Int = getItemViewType(position)
        // The element is read before the type check; for an ad row it supplies the ad object
        // instead of news text.
        val newsData: GetNewsResponceModel.AllNewsList = newsList[position]
        when (type) {
            NEWS -> {
                val holder: MyViewHolder = viewHolder as MyViewHolder
                holder.tvNewsTitle.text = newsData.Title

                holder.tvDate.text = newsData.Create_Date

                Glide.with(
                    mContext
                ).load(
                    newsData.img
                )
                    .placeholder(R.drawable.ved_mate_logo_placeholder)
                    .fitCenter()
                    .crossFade().error(R.drawable.ved_mate_logo_placeholder)
                    .into(holder.imgNews)
                // The adapter position is stored as a tag on each clickable view so the shared
                // listener can find which element was clicked.
                holder.newsDetail.setTag(position)

                holder.imgShareWhatsup.setTag(position)
                holder.imgShare.setTag(position)
                holder.tvReadMore.setTag(position)


                holder.newsDetail.setOnClickListener(onClickLisner)

                holder.imgShare.setOnClickListener(onClickLisner)
                holder.imgShareWhatsup.setOnClickListener(onClickLisner)
                holder.tvReadMore.setOnClickListener(onClickLisner)
                // The detail bar and title are hidden only when Category is empty and the row is
                // at position 2 or 4; for example, an empty Category at position 3 still shows
                // both.
                if(newsData.Category.length==0 && position==2){
                    holder.rlDetail.visibility=View.GONE
                    holder.tvNewsTitle.visibility=View.GONE
                }else{
                    if(newsData.Category.length==0 && position==4){
                        holder.rlDetail.visibility=View.GONE
                        holder.tvNewsTitle.visibility=View.GONE
                    }else{
                        // Both are reset to visible because a holder recycled from a hidden
                        // position 2 or 4 row would otherwise keep them gone.
                        holder.rlDetail.visibility=View.VISIBLE
                        holder.tvNewsTitle.visibility=View.VISIBLE
                    }
                }

            }
            NATIVE_AD -> {
                val holder: NativeAdViewHolder = viewHolder as NativeAdViewHolder
                // The cast assumes that a non-null ad is a NativeAd; any other type throws
                // ClassCastException.
                val nativeAd = newsData.ad as NativeAd
                // If the advertiser name is null or empty, no ad is bound, and a recycled holder is
                // cleared of the previous ad's text, choices view and click handlers.
                if(nativeAd.advertiserName!=null &&  !nativeAd.advertiserName.equals("")) {
                    holder.tvAdTitle.text = nativeAd.advertiserName
                    holder.tvAdBody.text = nativeAd.adBodyText
                    holder.btnCTA.text = nativeAd.adCallToAction
                    holder.sponsorLabel.text = nativeAd.sponsoredTranslation

                    // The container is cleared first because a recycled holder still holds the
                    // previous ad's choices view, and the views would otherwise stack up.
                    holder.adChoicesContainer.removeAllViews()
                    val adChoicesView = AdChoicesView(mContext, nativeAd, true)
                    holder.adChoicesContainer.addView(adChoicesView)

                    // Register the CTA button and media view to listen for clicks.
                    val clickableViews = ArrayList<View>()
                    clickableViews.add(holder.btnCTA)
                    clickableViews.add(holder.mediaView)
                    nativeAd.registerViewForInteraction(
                        holder.container,
                        holder.mediaView,
                        holder.adIconView,
                        clickableViews
                    )
                } else {
                    for (text in listOf(holder.tvAdTitle, holder.tvAdBody, holder.btnCTA, holder.sponsorLabel)) text.text = ""
                    holder.adChoicesContainer.removeAllViews()
                    holder.btnCTA.setOnClickListener(null)
                    holder.mediaView.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * A null ad gives NEWS (0) and anything else gives NATIVE_AD (1); for example, the list [news,
     * ad, news] gives the types 0, 1, 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (newsList.get(position).ad == null) {
            NEWS
        } else {
            NATIVE_AD
        }
    }

    fun add(newsData: GetNewsResponceModel.AllNewsList) {
        innerNewsList!!.add(newsData)
        // Only the new last index is notified, so existing rows are not rebound; adding to a
        // 5-item list notifies index 5.
        notifyItemInserted(innerNewsList!!.size - 1)
    }

    fun addAll(
        mList: ArrayList<GetNewsResponceModel.AllNewsList>
    ) {
        // Items are added one at a time, so there is one insert notification per item, and an
        // empty list sends none.
        for (i in 0 until mList.size) {
            add(mList[i])
        }
    }

    fun remove(newsData: GetNewsResponceModel.AllNewsList) {
        // indexOf uses equals and finds the first matching element; -1 means it is absent, and
        // then nothing changes.
        val position = innerNewsList!!.indexOf(newsData)
        if (position > -1) {
            // remove(Object) drops that same first equal element, so the notified position matches
            // the removed row.
            innerNewsList!!.remove(newsData)
            notifyItemRemoved(position)
        }
    }


}
