/*
 * Shows the two-option polls passed in through the intent one at a time, records the user's
 * choice, submits it and shows the results before moving on. Each button press only stores a
 * pending step in clickFromStr. It then either shows the interstitial ad or calls the ad
 * listener's onAdClosed directly. onAdClosed runs the step (submit the vote, show the next poll,
 * or fetch the poll list with "Score") and requests a fresh ad. currentPollCountInt indexes
 * pollList and is shared by setPollData, onClick and setOptionPercentes, and load_interstitial
 * must have run before any click because onClick uses mInterstitialAd and its listener.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.news.vedmate.Model.GetAllPollListResponceModel
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.QuizPollManagement
import com.news.vedmate.Utils.AppAlerts
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.Utils.NetworkHandler
import com.news.vedmate.Utils.view.AVProgressDialog

import kotlinx.android.synthetic.main.activity_poll.*

class PollActivity : AppCompatActivity(), View.OnClickListener {

    // Filled from the "poll" intent extra in initViews; its size becomes totalCount.
    lateinit var pollList: ArrayList<GetAllPollListResponceModel.PollList>
    // Zero-based index of the poll on screen; only the rlNextQuestion click increments it.
    var currentPollCountInt: Int = 0
    var totalCount: Int = 0
    // Pending step written by onClick and read by onAdClosed: "answer", "nextQuestion" or
    // "pollEnded".
    var clickFromStr: String = ""
    private var mContext: Context? = null
    lateinit var mInterstitialAd: InterstitialAd
    // At most one of these two flags is true, because performOptionClicked clears the other one
    // and setPollData clears both.
    private var isOptionFirstChecked: Boolean = false
    private var isOptionTwoChecked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poll)
        mContext = this@PollActivity
        setStatusBar()
        // Creates mInterstitialAd and its listener before initViews wires the buttons whose clicks
        // depend on them; the ad unit id is read from the "gi" preference.
        load_interstitial(mContext, AppSharedPreference(mContext!!).getString("gi"))
        initViews()
    }

    private fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val background = resources.getDrawable(R.drawable.toolbar_gradient_bg)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        setTitle(resources.getString(R.string.app_name))

    }

    private fun initViews() {
        pollList = ArrayList<GetAllPollListResponceModel.PollList>()
        pollList = intent.getSerializableExtra("poll") as ArrayList<GetAllPollListResponceModel.PollList>
        totalCount = pollList.size
        // Shows index 0 at once, so an empty list would put the first read out of range.
        setPollData()
        imgOptionCheckOne.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                performOptionClicked("One")
            }
        })

        imgOptionCheckTwo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                performOptionClicked("Two")
            }
        })

        rlOptionNext.setOnClickListener(this)
        rlNextQuestion.setOnClickListener(this)

        // Both bars use a 0–100 scale so percentage values can be applied to them directly.
        pBOptionOne.setMax(100)
        pBOptionTwo.setMax(100)
    }

    fun setPollData() {
        // For example, index 0 of 3 polls shows "(1/3)".
        tvQuestionCount.text = "(" + (currentPollCountInt + 1) + "/" + totalCount + ")"
        // Clears any selection and swaps the result panel back to the question panel before
        // filling in the new poll.
        isOptionFirstChecked = false
        isOptionTwoChecked = false
        imgOptionCheckTwo.setImageDrawable(resources.getDrawable(R.drawable.icf_check))
        imgOptionCheckOne.setImageDrawable(resources.getDrawable(R.drawable.icf_check))
        llResult.visibility = View.GONE
        llQuestion.visibility = View.VISIBLE
        val pollModel = pollList[currentPollCountInt]
        tvQuestion.text = pollModel.Que
        tvOptionOne.text = pollModel.Option1
        tvOptionTwo.text = pollModel.Option2
    }

    private fun performOptionClicked(optionStr: String) {
        // Selecting one option unchecks the other, so the two behave like radio buttons; tapping
        // an already selected option leaves it selected.
        when (optionStr) {
            "One" -> {
                if (isOptionTwoChecked) {
                    imgOptionCheckTwo.setImageDrawable(resources.getDrawable(R.drawable.icf_check))
                    isOptionTwoChecked = false
                }
                isOptionFirstChecked = true
                imgOptionCheckOne.setImageDrawable(resources.getDrawable(R.drawable.icf_check_clicked))
            }
            "Two" -> {
                if (isOptionFirstChecked) {
                    imgOptionCheckOne.setImageDrawable(resources.getDrawable(R.drawable.icf_check))
                    isOptionFirstChecked = false
                }
                isOptionTwoChecked = true
                imgOptionCheckTwo.setImageDrawable(resources.getDrawable(R.drawable.icf_check_clicked))
            }
        }
    }

    private fun showToast(msg: String) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {

            R.id.rlOptionNext -> {
                // A vote is only sent when one option is selected; otherwise the user gets a toast
                // and nothing is queued.
                if (isOptionFirstChecked || isOptionTwoChecked) {
                    clickFromStr = "answer"
                    // Nothing advances here. The step is stored in clickFromStr and only runs from
                    // onAdClosed, after the ad is dismissed, or at once when no ad is loaded.
                    if (mInterstitialAd.isLoaded) mInterstitialAd.show() else mInterstitialAd.adListener.onAdClosed()
                } else {
                    showToast("Please Select Atleast One Option. !")
                }
            }

            R.id.rlNextQuestion -> {
                // The index is advanced before the comparison, so with 3 polls the click after the
                // third result makes it 3, which equals totalCount and ends the poll instead of
                // calling setPollData out of range.
                currentPollCountInt += 1
                if (currentPollCountInt == totalCount) {
                    showToast("Poll Completed Successfully... !")
                    clickFromStr = "pollEnded"
                    if (mInterstitialAd.isLoaded) mInterstitialAd.show() else mInterstitialAd.adListener.onAdClosed()
                } else {
                    clickFromStr = "nextQuestion"
                    if (mInterstitialAd.isLoaded) mInterstitialAd.show() else mInterstitialAd.adListener.onAdClosed()
                }
            }
        }
    }

    // Builds the vote map with "1" for the chosen option and "0" for the others (option3 is always
    // "0"), plus the current poll id and the stored user id. QuizPollManagement sends it and fills
    // the result views and bars for pollList[currentPollCountInt].
    fun setOptionPercentes() {
        if (NetworkHandler(mContext!!).isNetworkAvailable()) {
            val changesMap = HashMap<String, String>()
            val userIdStr: String = AppSharedPreference(mContext!!).getString("id")
            when {
                isOptionFirstChecked -> {
                    changesMap["option1"] = "1"
                    changesMap["option2"] = "0"
                    changesMap["option3"] = "0"
                }
                isOptionTwoChecked -> {
                    changesMap["option1"] = "0"
                    changesMap["option2"] = "1"
                    changesMap["option3"] = "0"
                }
            }
            changesMap["pollId"] = pollList[currentPollCountInt].id!!
            changesMap["uId"] = userIdStr
            // The progress dialog is shown here and handed to QuizPollManagement along with the
            // views it updates.
            val progressDialog = Dialog(this@PollActivity)
            AVProgressDialog.show(progressDialog)
            val quizPollManagement = QuizPollManagement(this@PollActivity, this@PollActivity, progressDialog, changesMap)
            quizPollManagement.updateOptionPollCount(llQuestion, llResult, tvResultQuestion, tvResultOptionOne,
                    tvResultOptionTwo, pollList.get(currentPollCountInt), tvPercentOne, tvPercentTwo, pBOptionOne, pBOptionTwo)
        } else {
            // When offline, an alert is shown and no vote is sent, so the question panel stays on
            // screen.
            AppAlerts().showAlertMessage(this@PollActivity, "Error", resources.getString(R.string.networkError))
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow goes through onBackPressed, so it is blocked the same way.
        onBackPressed()
        return true
    }

    // Leaving the screen is blocked until the poll is finished
    override fun onBackPressed() {
        showToast("Please Finish Poll...")
    }


    fun load_interstitial(context: Context?, interstitialIdStr: String) {

        mInterstitialAd = InterstitialAd(context!!)
        mInterstitialAd.adUnitId = interstitialIdStr
        mInterstitialAd.adListener = object : AdListener() {
            // The pending action runs once the ad has been dismissed
            override fun onAdClosed() {
                // Runs whichever step onClick queued; this also happens when onClick calls it
                // directly because no ad was loaded.
                when {
                    clickFromStr == "answer" -> setOptionPercentes()
                    clickFromStr == "nextQuestion" -> setPollData()
                    clickFromStr == "pollEnded" -> {
                        val progressDialog = Dialog(this@PollActivity)
                        AVProgressDialog.show(progressDialog)
                        // After the last poll the full list is fetched with "Score".
                        QuizPollManagement(this@PollActivity, this@PollActivity, progressDialog).getAllPollList("Score")
                    }
                }
                // Loads the next ad after every close, so each later click has a chance to show
                // one.
                requestNewInterstitial()
            }
        }
        Log.v("DevTag", "Loading interstitial ad")
        // First load; until it completes, isLoaded is false and clicks fall through to onAdClosed
        // at once.
        requestNewInterstitial()
    }

    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }


}
