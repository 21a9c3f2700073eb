/*
 * Runs a poll screen that reads a list of polls from the launching intent, shows the entry at
 * currentPollCountInt and submits the user's choice. setPollData copies that poll's question and
 * three options into the given text views. setOptionPercentes encodes the choice as option flags
 * plus poll id and stored user id, shows a dialog and passes everything, with the result views, to
 * QuizPollManagement.updateOptionPollCount. Both methods read pollList, so onCreate must have run
 * first.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.news.vedmate.Model.GetAllPollListResponceModel
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.QuizPollManagement
import com.news.vedmate.Utils.AppSharedPreference

class PollPlayActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Index into pollList used by setPollData and setOptionPercentes; it must stay below
     * pollList.size or get throws.
     */
    var currentPollCountInt: Int = 0
    /**
     * Reading this before inItView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var pollList: ArrayList<GetAllPollListResponceModel.PollList>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poll_play)
        inItView()
    }

    private fun inItView() {

        // pollList holds the list passed under the "poll" extra. If that extra is
        // missing or not this list type, the non-null cast throws.
        pollList = intent.getSerializableExtra("poll") as ArrayList<GetAllPollListResponceModel.PollList>
    }

    fun setPollData(
        tvPollQuiz: TextView,
        tvOption1: TextView,
        tvOption2: TextView,
        tvOption3: TextView
    ) {
        val currentPoll = pollList.get(currentPollCountInt)
        tvPollQuiz.setText(currentPoll.Que)
        tvOption1.setText(currentPoll.Option1)
        tvOption2.setText(currentPoll.Option2)
        tvOption3.setText(currentPoll.Option3)
    }

    fun setOptionPercentes(userSelectedOption: Int) {
        var params = HashMap<String, String>()
        val context: Context = this
        val appSharedPreference = AppSharedPreference(context)
        val uId = appSharedPreference.getString("id")

        // Builds one-hot flags; choosing 2 sends option1=0, option2=1, option3=0. A value outside
        // 1 to 3 adds no option keys at all.
        when(userSelectedOption){
            1->{
                params.put("option1","1")
                params.put("option2","0")
                params.put("option3","0")
            }
            2->{
                params.put("option1","0")
                params.put("option2","1")
                params.put("option3","0")
            }
            3->{
                params.put("option1","0")
                params.put("option2","0")
                params.put("option3","1")
            }
        }

        params.put("pollId",pollList.get(currentPollCountInt).id)
        // uId comes from the shared preference stored under "id".
        params.put("uId",uId)

        val dialog = Dialog(this)
        dialog.show()

        var quizPollManagement = QuizPollManagement(context,this, dialog,params)

        val pollQuestionLayout = findViewById<LinearLayout>(R.id.llQuestion)
        val pollResultLayout = findViewById<LinearLayout>(R.id.llResult)
        val tvResultQuestion = findViewById<TextView>(R.id.tvResultQuestion)
        val tvResultOptionOne = findViewById<TextView>(R.id.tvResultOptionOne)
        val tvResultOptionTwo = findViewById<TextView>(R.id.tvResultOptionTwo)
        val currentQuestion = pollList.get(currentPollCountInt)

        val tvPercentOne =findViewById<TextView>(R.id.tvPercentOne)
        val tvPercentTwo =findViewById<TextView>(R.id.tvPercentTwo)

        val pBOptionOne =findViewById<ProgressBar>(R.id.pBOptionOne)
        val pBOptionTwo =findViewById<ProgressBar>(R.id.pBOptionTwo)
        // Only options one and two get percent and progress views here; the question layout and
        // result layout are passed alongside them.
        quizPollManagement.updateOptionPollCount(pollQuestionLayout, pollResultLayout,
            tvResultQuestion, tvResultOptionOne, tvResultOptionTwo,currentQuestion,tvPercentOne,
            tvPercentTwo,pBOptionOne,pBOptionTwo)

    }

    override fun onClick(v: View?) {

    }

    /**
     * Without a call to super, pressing back does not finish this activity.
     */
    override fun onBackPressed() {

    }

}
