package com.news.vedmate.UI

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.news.vedmate.Model.GetTeamListResponceModel
import com.news.vedmate.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkActivityTest {

    @Test
    fun theMoreArrowOpensTheLevel() {
        val member = GetTeamListResponceModel.TeamData().apply { Name = "A"; Level = "Level1" }
        val levels = arrayListOf(GetTeamListResponceModel("Level 1", "1.00", arrayListOf(member)))
        val intent = Intent(RuntimeEnvironment.getApplication(), NetworkActivity::class.java).putExtra("data", levels)
        val activity = Robolectric.buildActivity(NetworkActivity::class.java, intent).setup().get()
        val row = activity.findViewById<RecyclerView>(R.id.rvNetwork).getChildAt(0)
        row.findViewById<android.view.View>(R.id.ivMore).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LevelDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1, (next.getSerializableExtra("detail") as ArrayList<*>).size)
    }
}
