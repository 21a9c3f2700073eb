/*
 * Shows a finished quiz's result from the right and wrong counts in the launching intent, and
 * sends a score through QuizPollManagement when a network is available. initViews must store
 * rightAnswer before it calls updatePoint, which reads that field. The home card and the back key
 * both leave by starting MainActivity and finishing, each with a different "from" extra.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.view.WindowManager
import android.widget.TextView
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.QuizPollManagement
import com.news.vedmate.Utils.AppAlerts
import com.news.vedmate.Utils.NetworkHandler
import com.news.vedmate.Utils.view.AVProgressDialog

class QuizResultActivity : AppCompatActivity() {

    private lateinit var mContext:Context
    var rightAnswer = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_result)
        mContext = this
        setStatusBar()
        initViews()
    }

    /**
     * On Lollipop and later the status bar turns transparent over the gradient window background.
     * The !! calls throw if the layout has no R.id.toolbar.
     */
    private fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val background =
                ContextCompat.getDrawable(this, R.drawable.toolbar_gradient_bg)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        title = resources.getString(R.string.app_name)
    }

    private fun initViews(){
        rightAnswer = intent.getIntExtra("rightQuestion",0)
        val wrongAnswer = intent.getIntExtra("wrongQuestion",0)
        // Each right answer is worth ten marks, so 7 right shows a score of 70. A missing extra
        // counts as 0.
        val mark = rightAnswer * 10

        findViewById<TextView>(R.id.resultCenterMsg).text = "Your score is : $mark"
        findViewById<TextView>(R.id.tvRightAnswer).text = rightAnswer.toString()
        findViewById<TextView>(R.id.tvWrongAnswer).text = wrongAnswer.toString()

        updatePoint()

        findViewById<CardView>(R.id.cardGoToHome).setOnClickListener {
            startActivity(Intent(this,MainActivity::class.java).putExtra("from","news"))
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun updatePoint(){
        val netWorkHanldler = NetworkHandler(this)
        if(netWorkHanldler.isNetworkAvailable){
            val d = Dialog(mContext)
            AVProgressDialog.show(d)
            // Each right answer adds one hundredth, so 7 right sends 0.07 under "Score". The
            // dialog shown just above is handed to QuizPollManagement.
            val point = rightAnswer*0.01
            QuizPollManagement(this,this,d).getQuestionsList("Score",point)
        }else{
            val appAlerts = AppAlerts()
            appAlerts.showAlertMessage(this,"Error",resources.getString(R.string.networkError))
        }
    }

    /**
     * The toolbar up arrow also lands here. "from" is "gift" here, but "news" from the home card.
     */
    override fun onBackPressed() {
        startActivity(Intent(this,MainActivity::class.java).putExtra("from","gift"))
        finish()
    }
}
