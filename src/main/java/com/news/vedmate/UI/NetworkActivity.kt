/*
 * Shows the user's team grouped by level, with the total member count and expected earning above a
 * list of levels. It expects the launching intent to carry a serializable list under "data" and a
 * float under "expactedEarning". initMainView fills levelList and hands it to
 * RvNetworkLevelAdaptor with this activity as click listener; onClick then uses the tapped view's
 * tag to pick a level from that same list. A level with members opens LevelDetailActivity, and
 * back or up returns to MainActivity.
 */
package com.news.vedmate.UI

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.news.vedmate.MainActivity
import com.news.vedmate.Model.GetTeamListResponceModel
import com.news.vedmate.R
import com.news.vedmate.adapter.RvNetworkLevelAdaptor
import kotlinx.android.synthetic.main.activity_network.*

class NetworkActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var mContext: Context
    // Set in initMainView from the intent; onClick indexes into it, so it must be filled before
    // any row is tapped.
    lateinit var levelList: ArrayList<GetTeamListResponceModel>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network)
        mContext = this
        setStatusBar()
        initMainView()
    }

    private fun setStatusBar() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val background = resources.getDrawable(R.drawable.toolbar_gradient_bg)


            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        title = resources.getString(R.string.app_name)
    }

    private fun initMainView() {

        levelList = intent.getSerializableExtra("data") as ArrayList<GetTeamListResponceModel>
        var teamCount = 0
        // Adds each level's Team size, so levels holding 3, 0 and 2 members give a teamCount of 5.
        for (it in levelList.indices) {
            teamCount += levelList[it].Team!!.size
        }

        tvJoiningCount.text = teamCount.toString()

        // A missing extra falls back to 0F, which shows as "0.0₹".
        tvEarning.text = "${intent.getFloatExtra("expactedEarning", 0F)}\u20B9"
        rvNetwork.layoutManager = LinearLayoutManager(this)
        // This activity is passed to the adapter as the click listener and handles ivMore.
        rvNetwork.adapter = RvNetworkLevelAdaptor(this, this, levelList, this)

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onClick(p0: View?) {

        if (p0 != null) {
            when (p0.id) {
                R.id.ivMore -> {
                    // Each ivMore view must carry its level index as an Int tag.
                    val pos = p0.tag as Int
                    val list = levelList[pos]
                    // An empty level only shows a toast and stays on this screen.
                    if(list.Team!!.size < 1){
                        Toast.makeText(this,"No Any Member in this level.",Toast.LENGTH_LONG).show()
                    }else {
                        // Passes that level's Team list under "detail", then finishes this screen
                        // so returning from the detail view does not land back here.
                        startActivity(Intent(this, LevelDetailActivity::class.java).putExtra("detail", list.Team))
                        finish()
                    }
                }
            }
        }
    }

    // Starts MainActivity with from="network" and finishes this screen, so it is not left on the
    // back stack.
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java).putExtra("from","network"))
        finish()
    }
}
