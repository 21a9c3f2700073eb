/*
 * Plays the quiz opened from the Gift tab, with the main looper's clock driven by hand so that the
 * question timers can be stepped through. answer waits 2000 ms before each reply, picks button A
 * for '1' and B for anything else, checks the top message and moves on. result checks the "Quiz
 * Ended" toast, the right and wrong counts handed to QuizResultActivity, and that the quiz
 * finished itself. The quiz field is set by openQuiz, which each test calls first.
 */
package com.news.vedmate.UI

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import com.news.vedmate.R
import com.news.vedmate.ServerRule
import com.news.vedmate.idleUntil
import com.news.vedmate.next
import com.news.vedmate.openMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizActivityTest {
    @get:Rule val rule = ServerRule()

    private lateinit var quiz: QuizActivity

    private fun openQuiz() {
        val main = openMain("gift")
        main.findViewById<View>(R.id.play_quiz).performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        quiz = next(main)
    }

    /**
     * Advances the paused main looper by the given time, which runs any delayed callbacks that
     * fall due within it.
     */
    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun text(id: Int) = quiz.findViewById<TextView>(id).text.toString()

    /** Waits for the options, answers, checks the message and goes on; right answers are in the data file. */
    private fun answer(options: String, top: String) = options.forEach {
        // The 2000 ms wait lets the options appear before the tap.
        idle(2000)
        quiz.findViewById<View>(if (it == '1') R.id.btnOptionA else R.id.btnOptionB).performClick()
        assertEquals(top, text(R.id.resultTopMsg))
        quiz.findViewById<View>(R.id.rlOptionNext).performClick()
    }

    /**
     * The -1 defaults make a missing extra fail the comparison instead of passing as zero.
     */
    private fun result(right: Int, wrong: Int) {
        assertEquals("Quiz Ended", ShadowToast.getTextOfLatestToast())
        val next: Intent = shadowOf(quiz).nextStartedActivity
        assertEquals(QuizResultActivity::class.java.name, next.component!!.className)
        assertEquals(right, next.getIntExtra("rightQuestion", -1))
        assertEquals(wrong, next.getIntExtra("wrongQuestion", -1))
        assertTrue(quiz.isFinishing)
    }

    @Test
    fun rightAnswersThroughTheLastQuestionOpenTheResult() {
        openQuiz()
        assertTrue(text(R.id.tvQuestion).startsWith("Q. 1) "))
        answer("1", "Congratulation...")
        assertTrue(text(R.id.tvQuestion).startsWith("Q. 2) "))
        // Seven more right answers after the first make eight questions, hence result(8, 0).
        answer("2121212", "Congratulation...")
        result(8, 0)
    }

    @Test
    fun aWrongAnswerCountsWrongAndATimeOutCountsNeither() {
        openQuiz()
        answer("2", "Oops...")
        // With no tap, the question is still showing after 6500 ms, and after a further 1000 ms
        // the not-answered result appears, so the time-out falls in between.
        idle(6500)
        assertEquals(View.VISIBLE, quiz.findViewById<View>(R.id.llQue).visibility)
        idle(1000)
        assertEquals(quiz.getString(R.string.thumsUP), text(R.id.resultTopMsg))
        assertEquals(quiz.getString(R.string.notAnswerMsg), text(R.id.resultCenterMsg))
        quiz.findViewById<View>(R.id.rlOptionNext).performClick()
        answer("121212", "Congratulation...")
        // One wrong answer, one timed-out question and six right answers cover the eight
        // questions, and the timed-out one is counted in neither total.
        result(6, 1)
    }
}
