/*
 * Lists the members of one network level. The team list arrives as the serializable "detail" extra
 * and is shown in a RecyclerView through RvNetworkLevelDetailAdaptor. Back and up navigation show
 * a progress dialog and start a team-list request through UserManagement instead of simply
 * finishing.
 */
package com.news.vedmate.UI

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.WindowManager
import com.news.vedmate.Model.GetTeamListResponceModel
import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.UserManagement
import com.news.vedmate.Utils.view.AVProgressDialog
import com.news.vedmate.adapter.RvNetworkLevelDetailAdaptor

class LevelDetailActivity : AppCompatActivity() {


    /**
     * This is nullable even though it is set at the start of onCreate, and no other method here
     * reads it.
     */
    private var mContext: Context? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level_detail)
        mContext = this
        setStatusBar()
        initMainView()
    }

    private fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            val background = this.resources.getDrawable(R.drawable.toolbar_gradient_bg)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        this.title = resources.getString(R.string.app_name)
    }

    private fun initMainView() {
        // This is an unchecked cast, so the extra must be an ArrayList of TeamData. A missing
        // extra makes the !! below throw, and a value of another type fails the cast.
        val teamList = intent.getSerializableExtra("detail") as ArrayList<GetTeamListResponceModel.TeamData>?
        findViewById<RecyclerView>(R.id.recyclerViewNetworkLevelRow).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerViewNetworkLevelRow).adapter =
            RvNetworkLevelDetailAdaptor( this, this, teamList!!)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Neither super.onBackPressed nor finish is called here, so whether the screen closes depends
     * on what getTeamList does.
     */
    override fun onBackPressed() {
        val dialog = Dialog(this)
        AVProgressDialog.show(dialog)
       val userManagement = UserManagement(this,this,dialog)
        userManagement.getTeamList()
    }
}
