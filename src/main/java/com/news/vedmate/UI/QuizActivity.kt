/*
 * Runs a timed two-option quiz over a question list passed in the launching intent, one question
 * at a time. Each question is shown alone for two seconds. Then the options appear with a
 * five-second countdown bar and a handler that ends the question as unanswered when time runs out.
 * A tap on an option or on next first shows an interstitial ad if one is loaded, and the ad's
 * close listener finishes the pending action; otherwise the action runs at once. Right and wrong
 * counts build up across questions and go to QuizResultActivity after the last one.
 */
package com.news.vedmate.UI

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.news.vedmate.MainActivity
import com.news.vedmate.Model.GetQuestionsListResponceModel
import com.news.vedmate.R
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.Utils.QuizCountDownTimer
import kotlinx.android.synthetic.main.activity_quizz.*

import java.util.ArrayList

class QuizActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var quizList: ArrayList<GetQuestionsListResponceModel.QuestionsList>
    /**
     * Zero-based index into quizList; it equals quizList.size only just before the quiz ends.
     */
    var currentQuestion = 0
    /**
     * Unanswered questions raise neither this count nor the wrong count.
     */
    var userRightAnswerCount = 0
    var userWrongAnswerCount = 0
    var successMsgArray = arrayOf("Congratulation...", "That Is Right Answer.")
    var failMsgArray = arrayOf("Oops...", "That is Wrong Answer.")
    /**
     * Holds "1" or "2" so the answer can still be checked after an interstitial closes.
     */
    var userAnswer = ""
    /**
     * Set to "answer", "nextQuestion" or "" and read by onAdClosed to decide which deferred action
     * to run.
     */
    var clickFromStr = ""
    lateinit var mInterstitialAd: InterstitialAd
    /**
     * Created only after the two-second delay in setQuizData, which is why onBackPressed checks
     * isInitialized.
     */
    lateinit var mTimer: QuizCountDownTimer
    lateinit var adHandler: Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quizz)

        // The ad is created before inItView so that mInterstitialAd exists before any click can
        // reach it.
        load_interstitial(this, AppSharedPreference(this).getString("gi"))
        setStatusBar()
        inItView()
    }

    private fun setStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val myBackgroundDrawable = resources.getDrawable(R.drawable.toolbar_gradient_bg)

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(myBackgroundDrawable)

        }

        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        title = resources.getString(R.string.app_name)

    }

    private fun inItView() {

        quizList = ArrayList()

        // If the "quiz" extra is missing, casting null to this non-null type throws.
        quizList = intent.getSerializableExtra("quiz") as ArrayList<GetQuestionsListResponceModel.QuestionsList>

        setQuizData()

        btnOptionA.setOnClickListener(this)
        btnOptionB.setOnClickListener(this)
        rlOptionNext.setOnClickListener(this)

    }


    private fun setQuizData() {

        llQue.visibility = View.VISIBLE
        llOption.visibility = View.GONE
        pbQuestion.visibility = View.GONE
        rlResult.visibility = View.GONE


        // An empty list or an index past the end throws here, so callers must keep currentQuestion
        // below quizList.size.
        val quesList = quizList[currentQuestion]


        var questionStr = "Q. ${currentQuestion + 1}) ${quesList.Que}"



        tvQuestion.text = questionStr
        btnOptionA.text = quesList.Option1
        btnOptionB.text = quesList.Option2

        // Gives the user two seconds to read the question before the options and the timer appear.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // Stops the delayed work from touching views after the activity has begun
                // finishing.
                if (isFinishing) return

                llOption.visibility = View.VISIBLE
                pbQuestion.visibility = View.VISIBLE

                val quizTime: Long = 5000

                // 5000 ms / 1000 gives a bar of 5 steps, one per 1000 ms tick.
                pbQuestion.max = (quizTime / 1000).toInt()
                pbQuestion.progress = (quizTime / 1000).toInt()

                mTimer = QuizCountDownTimer(quizTime, 1000, this@QuizActivity, this@QuizActivity,
                    pbQuestion, llQue, rlResult, resultTopMsg, resultCenterMsg, mInterstitialAd)

                mTimer.start()
                // Runs in parallel with mTimer and fires at the same 5000 ms mark.
                startAdHandler(quizTime)
            }
        }, 2000)


    }

    private fun startAdHandler(quizTime: Long) {

        adHandler = Handler()

        adHandler.postDelayed(object : Runnable {
            override fun run() {

                // Time is up: count as not answered unless an ad is ready to show
                if (!(mInterstitialAd.isLoaded)) {

                    isUserAnswerCorrect("0")
                }

            }
        }, quizTime)

    }

    /**
     * Compares the option code with the question's Ans string. For example, if Ans is "2" and B is
     * tapped, userAnswer "2" matches, the right count rises and true is returned. "0" means no
     * answer: it returns false without raising the wrong count. Every branch cancels the timer and
     * the pending timeout and then shows the result panel.
     */
    fun isUserAnswerCorrect(userAnswer: String): Boolean {

        if (quizList[currentQuestion].Ans == userAnswer) {

            userRightAnswerCount++

            mTimer.cancel()
            // Removes the pending timeout so it cannot mark this question again as unanswered.
            adHandler.removeCallbacksAndMessages(null)

            pbQuestion.visibility = View.GONE
            llQue.visibility = View.GONE
            rlResult.visibility = View.VISIBLE

            resultTopMsg.text = successMsgArray[0]
            resultCenterMsg.text = successMsgArray[1]

            return true
        } else {

            // "0" is never a real option code here, so it is used only as the timeout or no-answer
            // marker.
            if (userAnswer == "0") {

                mTimer.cancel()
                adHandler.removeCallbacksAndMessages(null)

                pbQuestion.visibility = View.GONE
                llQue.visibility = View.GONE
                rlResult.visibility = View.VISIBLE

                resultTopMsg.text = resources.getString(R.string.thumsUP)
                resultCenterMsg.text = resources.getString(R.string.notAnswerMsg)
            } else {
                userWrongAnswerCount++

                mTimer.cancel()
                adHandler.removeCallbacksAndMessages(null)

                pbQuestion.visibility = View.GONE
                llQue.visibility = View.GONE
                rlResult.visibility = View.VISIBLE

                resultTopMsg.text = failMsgArray[0]
                resultCenterMsg.text = failMsgArray[1]

            }

            return false
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnOptionA -> {

                clickFromStr = "answer"
                userAnswer = "1"

                // When an ad is ready, checking the answer waits for onAdClosed; otherwise
                // clickFromStr is cleared and the answer is checked at once.
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()

                } else {
                    clickFromStr = ""
                    isUserAnswerCorrect(userAnswer)
                }

            }
            R.id.btnOptionB -> {

                clickFromStr = "answer"
                userAnswer = "2"

                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()

                } else {
                    clickFromStr = ""
                    isUserAnswerCorrect(userAnswer)
                }

            }
            R.id.rlOptionNext -> {

                clickFromStr = "nextQuestion"

                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()

                } else {
                    clickFromStr = ""
                    // With 3 questions, the next tap on the third question raises currentQuestion
                    // to 3, which equals the size, so the quiz ends.
                    currentQuestion++

                    if (currentQuestion == quizList.size) {



                        Toast.makeText(this, "Quiz Ended", Toast.LENGTH_LONG).show()
                        startActivity(
                                Intent(this, QuizResultActivity::class.java)
                                        .putExtra("rightQuestion", userRightAnswerCount)
                                        .putExtra("wrongQuestion", userWrongAnswerCount)
                        )
                        finish()
                    } else {
                        setQuizData()
                    }

                }
            }
        }
    }

    // load interstitial
    fun load_interstitial(context: Context?, interstitialIdStr: String) {
        // The context must be non-null, because the ad cannot be built without it.
        if (context == null) {
            throw  NullPointerException()
        }

        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = interstitialIdStr
        mInterstitialAd.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdClosed() {

                // The answer stored by the option click is checked now that the ad is closed.
                if (clickFromStr == "answer") {
                    isUserAnswerCorrect(userAnswer)
                } else if (clickFromStr == "nextQuestion") {
                    clickFromStr = ""
                    // Moves to the next question the same way as the non-ad path in onClick.
                    currentQuestion++

                    if (currentQuestion == quizList.size) {



                        Toast.makeText(this@QuizActivity, "Quiz Ended", Toast.LENGTH_LONG).show()
                        startActivity(
                                Intent(this@QuizActivity, QuizResultActivity::class.java)
                                        .putExtra("rightQuestion", userRightAnswerCount)
                                        .putExtra("wrongQuestion", userWrongAnswerCount)
                        )
                        finish()
                    } else {
                        setQuizData()
                    }
                } else {
                    // If the ad closes with no pending action, the question counts as unanswered.
                    isUserAnswerCorrect("0")
                }

                // Loads a new ad after each close, so a later click can show one again.
                requestNewInterstitial()
            }
        }

        Log.v("QuizAds", "Loading interstitial ad")
        requestNewInterstitial()

    }

    private fun requestNewInterstitial() {
        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)
    }


    override fun onSupportNavigateUp(): Boolean {
        this.onBackPressed()
        return true
    }


    override fun onBackPressed() {
        // Before the two-second delay has passed, neither the handler nor the timer exists yet.
        if (::adHandler.isInitialized) {
            adHandler.removeCallbacksAndMessages(null)
        }
        if (::mTimer.isInitialized) {
            mTimer.cancel()
        }

        // Goes back to MainActivity with the "from" extra set to "gift" instead of returning to
        // the previous screen.
        startActivity(Intent(this, MainActivity::class.java).putExtra("from","gift"))
        finish()
    }
}
