/*
 * Shows one news item passed in through the "newsData" Intent extra: it fills the title, date,
 * HTML description and image, and wires the source, share and WhatsApp buttons. Unless the "count"
 * extra equals 2, it also starts a NewsCountDownTimer that drives the progress views in
 * rlProgress. A Facebook native ad starts loading at the same time, and once it arrives it is
 * bound into two ad containers. Both back paths cancel any timer and open MainActivity with the
 * item's category. onDestroy cancels the timer and destroys the ad.
 */
package com.news.vedmate.UI

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.news.vedmate.MainActivity
import com.news.vedmate.Model.GetNewsResponceModel
import com.news.vedmate.R
import com.news.vedmate.Utils.NewsCountDownTimer
import kotlinx.android.synthetic.main.activity_news_detail.*

class NewsDetailActivity : AppCompatActivity() {

    // Assigned in inItView before anything else reads it, so every later method depends on
    // onCreate having run.
    lateinit var newsData: GetNewsResponceModel.AllNewsList
    private lateinit var countDownTimer: NewsCountDownTimer
    private lateinit var nativeAd: NativeAd
    // Read from the "count" extra and defaulting to 0, so a missing extra still starts the timer;
    // only the value 2 changes behaviour.
    var count: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        setStatusBar()
        inItView()
    }

    private fun inItView() {

        // The nullable cast followed by !! throws a NullPointerException when the activity is
        // started without the "newsData" extra.
        newsData = (intent.getSerializableExtra("newsData") as GetNewsResponceModel.AllNewsList?)!!
        // The ad loads asynchronously, and showAd fills views later from the listener, so the
        // content below is set first regardless of ad timing.
        loadFBNativeAdForRecyclerView()

        count = intent.getIntExtra("count",0)
        // When count is 2, the timer is never created. onBackPressed and onDestroy check the same
        // condition, because touching the unset lateinit would throw.
        if (count == 2){
            rlProgress.visibility = View.GONE
        }else{
            rlProgress.visibility = View.VISIBLE
            // The timer is created anew on each onCreate and receives the progress views and the
            // news id, so every path that leaves while count != 2 must cancel it.
            countDownTimer = NewsCountDownTimer(10000, 1000, this, this, circularProgressbar,rlProgress,newsData.id)
            countDownTimer.start()
        }


        tvNewsTitle.text = newsData.Title
        tvDateTime.text = newsData.Create_Date
        val desp = newsData.Description
        // Strip inline images before rendering the HTML
        tvNewsDetails.text = Html.fromHtml(desp.replace(Regex("<img.+?>"), ""))

        // The logo placeholder is shown while the image loads and is kept if loading fails.
        Glide.with(this)
                .load(newsData.img)
                .placeholder(R.drawable.ved_mate_logo_placeholder)
                .fitCenter()
                .crossFade()
                .error(R.drawable.ved_mate_logo_placeholder)
                .into(imgNews)

        tvViewSource.setOnClickListener {
            // The item's Link reaches WebViewActivity under the "WEB_URL" key.
            startActivity(Intent(this@NewsDetailActivity, WebViewActivity::class.java).putExtra("WEB_URL", newsData.Link))
        }

        imgShare.setOnClickListener {
            openToShare()
        }

        imgShareWhatsapp.setOnClickListener {
            shareOnWhatsApp()
        }

    }

    // Any failure to start the send intent, such as no app handling text/plain, is caught and its
    // message is shown as a long toast.
    private fun openToShare() {
        try {
            val sendIntent = Intent(Intent.ACTION_SEND)
            val packageName = packageName
            // The text is the title followed by a store link built from this app's own package
            // name, then the promo lines and the same link again.
            sendIntent.putExtra(Intent.EXTRA_TEXT, newsData.Title + "\n" + "Download this app from :" + "\n" + "https://play.google.com/store/apps/details?id=" +
                    packageName+"\n"+"*50₹ Paytm Just 1 Minutes\n"+
                    "*download app and get50₹ Paytm Cash"+"\n"+ "https://play.google.com/store/apps/details?id=" +
                    packageName)
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }

    }

    private fun shareOnWhatsApp() {
        try {
            val sendIntent = Intent(Intent.ACTION_SEND)
            val packageName = packageName
            sendIntent.putExtra(Intent.EXTRA_TEXT, newsData.Title + "\n" + "Download this app from :" + "\n" + "https://play.google.com/store/apps/details?id=" +
                    packageName+"\n"+"*50₹ Paytm Just 1 Minutes\n"+
                    "*download app and get50₹ Paytm Cash"+"\n"+ "https://play.google.com/store/apps/details?id=" +
                    packageName)
            sendIntent.type = "text/plain"
            // This sends the same text as openToShare but limits it to the com.whatsapp package,
            // so startActivity throws, and the toast shows, when that app is absent.
            sendIntent.setPackage("com.whatsapp")
            startActivity(sendIntent)
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }

    }

    // On API 21+ the status bar is made transparent over the gradient window background. The
    // toolbar is set as the action bar before the !! calls, which is why they find it non-null.
    private fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val background = resources.getDrawable(R.drawable.toolbar_gradient_bg)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        title = resources.getString(R.string.app_name)
    }

    // The toolbar's up arrow goes through onBackPressed, so both exits share the timer cancel and
    // the MainActivity restart.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        if (count != 2) {
            countDownTimer.cancel()
        }
        // A fresh MainActivity is started with the item's Category under "from" rather than
        // returning to the previous screen.
        startActivity(Intent(this@NewsDetailActivity, MainActivity::class.java).putExtra("from", newsData.Category))
        finish()
    }

    // Only onAdLoaded acts on the result; errors are just logged, so the ad containers keep the
    // visibility the layout gives them.
    private fun loadFBNativeAdForRecyclerView(){
        nativeAd = NativeAd(this, "YOUR_PLACEMENT_ID")

        nativeAd.setAdListener(object :NativeAdListener{
            override fun onMediaDownloaded(ad: Ad) {
                Log.v("FACEBOOK_AD","Ad Media Downloaded")
            }

            override fun onError(ad: Ad, adError: AdError) {
                Log.v("FACEBOOK_AD",adError.errorMessage+"\nError Code : "+adError.errorCode)
            }

            override fun onAdLoaded(ad: Ad) {
                Log.v("FACEBOOK_AD","Ad Loaded")
                showAd(ad)
            }

            override fun onAdClicked(ad: Ad) {

            }

            override fun onLoggingImpression(ad: Ad) {

            }
        })

        nativeAd.loadAd()
    }

    // A single loaded ad fills both the middle and the bottom container. Each gets its own
    // AdChoicesView, and in each the CTA button and the media view are the clickable views.
    private fun showAd(ad: Ad){

            rlAdContainerBottom.visibility = View.VISIBLE
            rlAdContainerMiddle.visibility = View.VISIBLE

            val nativeAd :NativeAd = ad as NativeAd
            tvAdTitle1.text = nativeAd.advertiserName
            tvAdBody1.text = nativeAd.adBodyText
            btnCTA1.text = nativeAd.adCallToAction
            sponsored_label1.setText(nativeAd.sponsoredTranslation)
            // Clearing first keeps a second showAd call from stacking another AdChoicesView in the
            // container.
            adChoicesContainer1.removeAllViews()
            val adChoicesView1 = AdChoicesView(this, nativeAd, true)
            adChoicesContainer1.addView(adChoicesView1)

            val clickableViews1 = ArrayList<View>()
            clickableViews1.add(btnCTA1)
            clickableViews1.add(mediaView1)

            nativeAd.registerViewForInteraction(rlAdContainerMiddle, mediaView1, adIconView1, clickableViews1)

            tvAdTitle2.text = nativeAd.advertiserName
            tvAdBody2.text = nativeAd.adBodyText
            btnCTA2.text = nativeAd.adCallToAction
            sponsored_labe2.setText(nativeAd.sponsoredTranslation)
            adChoicesContainer2.removeAllViews()
            val adChoicesView2 = AdChoicesView(this, nativeAd, true)
            adChoicesContainer2.addView(adChoicesView2)

            val clickableViews2 = ArrayList<View>()
            clickableViews2.add(btnCTA2)
            clickableViews2.add(mediaView2)

            nativeAd.registerViewForInteraction(rlAdContainerBottom, mediaView2, adIconView2, clickableViews2)


    }

    override fun onDestroy() {
        super.onDestroy()
        // The same count check as in onBackPressed applies, because for count == 2 the timer was
        // never assigned.
        if (count != 2) {
            countDownTimer.cancel()
        }
        nativeAd.destroy()
    }

    private fun showToast(msg:String){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }
}
