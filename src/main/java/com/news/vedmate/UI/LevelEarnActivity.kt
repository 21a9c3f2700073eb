/*
 * Shows the signed-in user's referral code and lets them copy it or share it in an invite message,
 * with back and up navigation both returning to MainActivity. onCreate sets the layout, keeps the
 * context, styles the bars and then calls initViews, which reads the code from AppSharedPreference
 * into refrrelCodeStr. The copy icon and the share text both read that field, so initViews must
 * run before either click can work, and the field stays empty until it does.
 */
package com.news.vedmate.UI

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.news.vedmate.MainActivity
import com.news.vedmate.R
import com.news.vedmate.Utils.AppSharedPreference

class LevelEarnActivity : AppCompatActivity() {
    private lateinit var mContext: Context
    /**
     * Filled once in initViews and then read by both copyReferral and shareTextUrl.
     */
    private var refrrelCodeStr: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_level_earn)
        mContext = this
        setStatusBar()
        initViews()
    }

    private fun setStatusBar() {

        // The status bar colour setter and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only exist from API
        // 21, so older devices skip straight to the toolbar setup; with a transparent status bar
        // the gradient window background shows through behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            val background = resources.getDrawable(R.drawable.toolbar_gradient_bg)


            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(android.R.color.transparent)
            window.setBackgroundDrawable(background)
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // supportActionBar is only non-null after setSupportActionBar above, so these two calls
        // must stay after it.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        title = resources.getString(R.string.app_name)
    }

    private fun initViews() {

        // Reads the value saved under the key "referralCode"; whatever is stored there is what the
        // copy and share actions will use.
        refrrelCodeStr = AppSharedPreference(mContext).getString("referralCode")

        val refrralTV = findViewById<TextView>(R.id.referral)
        refrralTV.text = refrrelCodeStr

        val copy = findViewById<ImageView>(R.id.copy)
        copy.setOnClickListener{ copyReferral() }
        val share_code = findViewById<TextView>(R.id.share_code)

        share_code.setOnClickListener{ shareTextUrl() }
    }

    private fun copyReferral() {
        // The clipboard text carries only the bare code, unlike the longer message built by
        // shareTextUrl.
        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("label", refrrelCodeStr)
        clipboard!!.setPrimaryClip(clip)
        Toast.makeText(mContext, "Copy to clipboard", Toast.LENGTH_SHORT).show()
    }

    private fun shareTextUrl() {
        var share = Intent(Intent.ACTION_SEND);
        share.type = "text/plain";
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "VidMate");
        // The store link is built from packageName at run time, and the referral code is appended
        // last so it ends the message.
        share.putExtra(Intent.EXTRA_TEXT, "Read daily latest news in ved mate - News, Quiz, Poll ,Spin ,jion & Refer and unlimited earn everyday." +
                " \nYou can download app from this link \nhttps://play.google.com/store/apps/details?id=" +
                packageName+
                "\n" +
                "and use my referral code on signup " +
                "to join my team. " +
                "\n" +
                "\tReferral Code :"+refrrelCodeStr);
        // A chooser makes the system list matching apps on every share rather than reusing a saved
        // default.
        startActivity(Intent.createChooser(share, "Share link!"));
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Starts MainActivity with from="network" and finishes this screen, so it is not left on the
     * back stack behind MainActivity.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java).putExtra("from","network"))
        finish()
    }
}
