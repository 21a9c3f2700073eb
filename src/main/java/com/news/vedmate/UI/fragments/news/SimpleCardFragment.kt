/*
 * Shows one news category as a paged list: the first page loads when the fragment becomes visible
 * or resumes, and later pages load as the user scrolls. The scroll listener and the two fetch
 * methods share the paging state in currentPage, totalPages, isLoading and isLastPage.
 * getFirstPageNews must run first, because it resets the page to one and builds mAdaptor, while
 * getNextPageNews only appends to that adapter. A native ad, loaded alongside the news and held in
 * allNews, is spliced into every fetched page, and a sponsor entry goes into the first page.
 * Clicks on rows come back to onClick, which shares an item, opens a sponsor link or reports a
 * view.
 */
package com.news.vedmate.UI.fragments.news

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.news.vedmate.Model.GetNewsResponceModel
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.ApiClient
import com.news.vedmate.RetrofitProvider.Interface.NewsManagementInterface
import com.news.vedmate.RetrofitProvider.NewsManagement
import com.news.vedmate.Utils.AppAlerts
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.Utils.PaginationScrollListener
import com.news.vedmate.Utils.view.AVProgressDialog
import com.news.vedmate.adapter.RvNewsAdaptor
import com.wang.avi.AVLoadingIndicatorView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The category travels in the arguments, so the system can recreate the fragment through its
 * no-argument constructor; context and activity are taken from the host in onCreate. The lint
 * check still flags the one-argument constructor that sets the arguments.
 */
@SuppressLint("ValidFragment")
class SimpleCardFragment() : Fragment()
        , View.OnClickListener
{
    // Stores the category under the key "categoryName", which is the key the categoryName getter
    // reads back.
    constructor(categoryName: String) : this() {
        arguments = Bundle().apply { putString("categoryName", categoryName) }
    }

    lateinit var mContext: Context
    lateinit var mActivity: Activity
    // Read from the arguments on every access, so using it on an instance that has no arguments
    // throws at that point.
    private val categoryName: String get() = arguments!!.getString("categoryName")
    lateinit var mDialog: Dialog
    lateinit var swipeContainer: SwipeRefreshLayout
    // Raised by loadMoreItems and cleared when getNextPageNews gets any reply or failure, so only
    // one next-page request is in flight at a time.
    var isLoading: Boolean = false
    var isLastPage: Boolean = false
    // Set from the first page's Count field and compared with currentPage to decide when paging
    // stops.
    var totalPages: Int = 0
    var currentPage: Int = 1
    private var card_title_tv: TextView? = null
    private var rvNews: RecyclerView? = null
    lateinit private var mAdaptor:RvNewsAdaptor
    private var newsList: ArrayList<GetNewsResponceModel.AllNewsList>? = ArrayList()
    lateinit private var rvLayoutManager: LinearLayoutManager
    // Tracks the latest visibility hint, and onResume reloads only when it is true.
    private var isDataLoaded = false
    // Set at the end of onCreateView, so a visibility hint that arrives before the views exist
    // does not start a load that would touch missing views.
    private var isOnCreate = false
    // One holder shared by every fetch; its ad field stays null until onAdLoaded runs, and the
    // same object is inserted at several list positions.
    private var allNews = GetNewsResponceModel.AllNewsList()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isDataLoaded = isVisibleToUser
        // In a pager the hint can come before or after onCreateView, so loading starts here only
        // when both visibility and the built views are present.
        if (isVisibleToUser && isOnCreate) {
            loadFBNativeAdForRecyclerView()
            getFirstPageNews()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        mActivity = requireActivity()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so its root layout parameters are not resolved
        // against the container.
        val view = inflater.inflate(R.layout.fr_simple_card, null)
        card_title_tv = view.findViewById(R.id.card_title_tv) as TextView
        rvNews = view.findViewById(R.id.rvNews) as RecyclerView
        swipeContainer=view.findViewById(R.id.swipeContainer)
        val imgMoveToTop:ImageView=view.findViewById(R.id.imgMoveToTop)
        Log.v("dip","inside on create of simplecard fragment")
        mDialog = Dialog(mContext)
        rvLayoutManager= LinearLayoutManager(mContext)

        imgMoveToTop.setOnClickListener(this)
        // Pull-to-refresh always reloads page one from scratch, and getFirstPageNews stops the
        // spinner in both callbacks.
        swipeContainer.setOnRefreshListener {
            getFirstPageNews()
        }
        // The listener queries these overrides on each scroll, so its view of the paging state is
        // always the live field values.
        rvNews!!.addOnScrollListener(object : PaginationScrollListener(rvLayoutManager) {
            override fun totalPageCount(): Int {
                return totalPages
            }

            override fun showGoToTop() {
                imgMoveToTop.visibility=View.VISIBLE
            }

            override fun hideGoToTop() {
                imgMoveToTop.visibility=View.GONE
            }

            override fun isLastPage(): Boolean {
                return isLastPage
            }

            override fun isLoading(): Boolean {
                return isLoading
            }

            // The page number is advanced before the request and isLoading is raised, so the
            // listener cannot fire again until getNextPageNews clears it when the request ends.
            override fun loadMoreItems() {
                 currentPage++
                 isLoading = true
                // Shows the bottom loading indicator, which getNextPageNews hides again on success
                // or failure.
                this@SimpleCardFragment.view!!.findViewById<AVLoadingIndicatorView>(R.id.pbNewsLoad).visibility=View.VISIBLE
                // The next-page request starts one second after the scroll trigger, and isLoading
                // stays raised through that delay.
                Handler().postDelayed({
                    getNextPageNews()
                }, 1000)
            }

        })
        isOnCreate = true
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
    override fun onClick(clickedView: View?) {
        when(clickedView?.id){
            R.id.imgShare->{
                // Each clickable row view carries its row index in mAdaptor.newsList as its tag,
                // and the cast fails if the tag is not an Int.
                val selPos=clickedView.tag as Int
                try {
                    mActivity.startActivity(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT,mAdaptor.newsList[selPos].Title+"\n" +
                            "Download this app from :"+"\n" +
                            "https://play.google.com/store/apps/details?id=" + mContext.packageName+"\n" +
                            "*50₹ Paytm Just 1 Minutes\n" +
                            "*download app and get" +
                            "50₹ Paytm Cash"+"\n" +
                            "https://play.google.com/store/apps/details?id=" + mContext.packageName
                    ).setType("text/plain"))
                }catch (e:Exception){
                    Toast.makeText(mContext,e.message, Toast.LENGTH_LONG).show()
                }

            }
            R.id.imgShareWhatsapp->{
                val selPos=clickedView.tag as Int
                try {

                    // setPackage limits the share to that one package; if it is not installed,
                    // startActivity throws and the catch shows the message as a toast.
                    mActivity.startActivity(Intent(Intent.ACTION_SEND).
                            putExtra(Intent.EXTRA_TEXT,mAdaptor.newsList[selPos].Title+"\n" +
                                    "Download this app from :"+"\n" +
                                    "https://play.google.com/store/apps/details?id=" + mContext.packageName+"\n" +
                                    "*50₹ Paytm Just 1 Minutes\n" +
                                    "*download app and get" +
                                    "50₹ Paytm Cash"+"\n" +
                                    "https://play.google.com/store/apps/details?id=" + mContext.packageName
                            )
                            .setType("text/plain")
                            .setPackage("com.whatsapp")
                    )
                }catch (e:Exception){
                    Toast.makeText(mContext,e.message, Toast.LENGTH_LONG).show()
                }

            }
            R.id.newsDetail, R.id.tvRead_more->{
                val selPos=clickedView.tag as Int
                val link=mAdaptor.newsList[selPos].author
                // Only in the category matching this literal does an author value of
                // "isSponserView", the marker that getFirstPageNews gives the sponsor entry, count
                // as a sponsor.
                if(categoryName == "मुख्य खबरें" && link=="isSponserView"){
                    // Sponsored entries open their link in the browser
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse( mAdaptor.newsList[selPos].Link))
                    browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(browserIntent)
                }else{
                    // A fresh progress dialog is shown and handed to NewsManagement along with the
                    // item id and the "beforeView" value.
                    val dialog = Dialog(requireContext())
                    AVProgressDialog.show(dialog)
                    NewsManagement(requireContext(),requireActivity(),dialog).updateNewsPoint(mAdaptor.newsList[selPos].id,"beforeView")
                }

            }
            R.id.imgMoveToTop->{

                // Scrolls back to the first row; a new RecyclerView.State is passed because the
                // layout manager's method requires one.
                rvLayoutManager.smoothScrollToPosition(rvNews,RecyclerView.State(),0)
            }

        }
    }
    override fun onResume() {
        super.onResume()
        // Reloads both the ad and page one on every resume while the fragment is visible, which
        // also drops any pages appended so far.
        if(isDataLoaded){
            loadFBNativeAdForRecyclerView()
            getFirstPageNews()
        }
    }
    private fun getFirstPageNews() {
        // The blocking progress dialog is shown for page one only; later pages use the inline
        // indicator.
        AVProgressDialog.show(mDialog)
        val nmi = ApiClient.getClient().create(NewsManagementInterface::class.java)
        nmi.getNewsByCategory(categoryName, "1").enqueue(object : Callback<GetNewsResponceModel?> {
            override fun onFailure(call: Call<GetNewsResponceModel?>?, t: Throwable?) {
                AVProgressDialog.hide(mDialog)
                swipeContainer.isRefreshing=false
                // Falls back to the throwable's toString when it has no message.
                AppAlerts().showAlertMessage(mContext, "Error",t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<GetNewsResponceModel?>?, response: Response<GetNewsResponceModel?>?) {
                AVProgressDialog.hide(mDialog)
                // The pull-to-refresh spinner stops whatever the reply.
                swipeContainer.isRefreshing=false
                if (response!!.isSuccessful) {
                    if (response.body()!!.status) {
                        newsList =response.body()!!.All_News
                        currentPage=1
                        totalPages=response.body()!!.Count
                        // Count is treated as the number of pages: with Count 1, page one is
                        // already the last one and scrolling never loads more.
                        isLastPage=currentPage==totalPages
                        val sponser=response.body()!!.Sponsor
                        // The sponsor object itself must be present and its id non-empty,
                        // otherwise no sponsor row is added.
                        if(sponser!!.id.isNotEmpty()){
                            // The index range is fixed before the loop starts, so the sponsor goes
                            // in at position 2 exactly once and only if the page has at least
                            // three items; for example, 10 items become 11, with the sponsor
                            // third.
                            for(i in newsList!!.indices){
                                if(i==2){
                                    newsList!!.add(
                                            2,
                                            GetNewsResponceModel.AllNewsList(
                                                    sponser.id,
                                                    sponser.Name,
                                                    sponser.Description,
                                                    sponser.img,
                                                    sponser.Link,
                                                    "isSponserView"
                                            )
                                    )
                                }
                            }

                        }
                        rvNews!!.visibility = View.VISIBLE
                        card_title_tv!!.visibility = View.GONE
                        rvNews!!.layoutManager=rvLayoutManager
                        // A new adapter replaces the old one on every first-page load, and
                        // getNextPageNews appends to whichever adapter was set here last.
                        mAdaptor= RvNewsAdaptor(mContext, mActivity, newsList!!,this@SimpleCardFragment)
                        rvNews!!.adapter=mAdaptor
                        // The range comes from the size before these inserts, so an ad goes in at
                        // every index divisible by 3 below that size; for example, 6 items get ads
                        // at 0 and 3, giving ad, item, item, ad, and so on, for 8 rows in total.
                        for (i in newsList!!.indices) {
                            if(i%3==0){
                                // Ads appear only if onAdLoaded has already run, either from this
                                // load or an earlier one, by the time the reply arrives.
                                if(allNews.ad!=null){
                                    newsList!!.add(i,allNews)
                                    mAdaptor.notifyDataSetChanged()
                                }
                            }
                        }
                    } else {
                        // A reply with status false hides the list and shows the server's msg in
                        // its place.
                        rvNews!!.visibility = View.GONE
                        card_title_tv!!.visibility = View.VISIBLE
                        card_title_tv!!.text = response.body()!!.msg
                    }
                } else {
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }

        })

    }
    // Uses currentPage, already incremented by loadMoreItems, and appends to the adapter rather
    // than replacing it. A page that does not load is stepped back, so the next scroll asks again.
    fun getNextPageNews() {
        val nmi = ApiClient.getClient().create(NewsManagementInterface::class.java)
        nmi.getNewsByCategory(categoryName, currentPage.toString()).enqueue(object : Callback<GetNewsResponceModel?> {
            override fun onFailure(call: Call<GetNewsResponceModel?>?, t: Throwable?) {
                // Uses a null-safe lookup because the view may already be gone when a late failure
                // arrives.
                view?.findViewById<AVLoadingIndicatorView>(R.id.pbNewsLoad)?.visibility=View.GONE
                isLoading=false
                // Steps back the page that loadMoreItems advanced, so the next scroll asks for the
                // same page again.
                currentPage--
                AppAlerts().showAlertMessage(mContext, "Error",t!!.message ?: t.toString())
            }

            override fun onResponse(call: Call<GetNewsResponceModel?>?, response: Response<GetNewsResponceModel?>?) {
              try {
                 // Errors from a view that no longer exists are swallowed, so the paging state
                 // below is still reset.
                 view!!.findViewById<AVLoadingIndicatorView>(R.id.pbNewsLoad).visibility=View.GONE
              }catch (e:Exception){
              }
                isLoading=false
                if (response!!.isSuccessful) {
                    if (response.body()!!.status) {
                        newsList =response.body()!!.All_News
                        rvNews!!.visibility = View.VISIBLE
                        card_title_tv!!.visibility = View.GONE
                        // Ads are placed by index within this page alone, at 0, 3, 6 and so on of
                        // its original size, before the page is appended.
                        for (i in newsList!!.indices) {
                            if(i%3==0){
                                if(allNews.ad!=null){
                                    newsList!!.add(i,allNews)
                                }
                            }
                        }
                        mAdaptor.addAll(newsList!!)
                        // Paging stops once the page just appended equals the total from the first
                        // reply.
                        if(currentPage==totalPages){
                            isLastPage=true
                        }
                    } else {
                        currentPage--
                        // The pages already loaded stay on screen; the message shows as a toast.
                        Toast.makeText(mContext, response.body()!!.msg, Toast.LENGTH_LONG).show()
                    }
                } else {
                    currentPage--
                    AppAlerts().showAlertMessage(mContext, "Error", response.message())
                }
            }

        })

    }

    private fun loadFBNativeAdForRecyclerView() {
        // The placement id is read from shared preferences under "fn".
        val placementIdStr = AppSharedPreference(requireContext()).getString("fn")
        val nativeAd = NativeAd(context, placementIdStr)

        // Set a listener to get notified on changes or when the native ad is clicked
        nativeAd.setAdListener(object : NativeAdListener {
            override fun onMediaDownloaded(ad: Ad) {
                // Native ad finished downloading all assets
                Log.v("FACEBOOK_AD", "Ad Media Downloaded")
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Native ad failed to load
                Log.v("FACEBOOK_AD", adError.errorMessage + "\nError Code : " + adError.errorCode)
            }

            override fun onAdLoaded(ad: Ad) {
                // Native ad is loaded and ready to be displayed
                Log.v("FACEBOOK_AD", "Ad Loaded")
                // Storing the ad only changes rows in lists fetched after this point; lists
                // already shown are not updated.
                allNews.ad = ad
            }

            override fun onAdClicked(ad: Ad) {
                // Native ad clicked
            }

            override fun onLoggingImpression(ad: Ad) {
                // Native ad impression
            }
        })
        // Loading is asynchronous, so the news request started right after this call may finish
        // before the ad does.
        nativeAd.loadAd()
    }

}
