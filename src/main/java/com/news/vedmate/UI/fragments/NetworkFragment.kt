/*
 * Shows the signed-in user's name, email, mobile and referral code, and loads the current balance
 * and network figures into two text views. onViewCreated reads the profile values from
 * AppSharedPreference into fields before initViews copies them into the layout and wires the click
 * handlers. The balance fetch needs the inflated view, so setUserVisibleHint and onResume share
 * isDataDownloaded to decide which of them starts it. The buttons open the balance screen, the
 * team list, the level-earn screen, a share chooser, or copy the code to the clipboard.
 */
package com.news.vedmate.UI.fragments

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.TranjectionManagement
import com.news.vedmate.RetrofitProvider.UserManagement
import com.news.vedmate.UI.BalanceActivity
import com.news.vedmate.UI.LevelEarnActivity
import com.news.vedmate.Utils.AppSharedPreference
import com.news.vedmate.Utils.view.AVProgressDialog

class NetworkFragment : Fragment() {
    private var isDataDownloaded = false
    private var mContext: Context? = null
    private var userId: String? =""
    private var userName: String? =""
    private var userEmail: String? =""
    private var userMobile: String? =""
    private var userType: String? =""
    private var refrrelCodeStr: String? =""
    /**
     * The flag is true while the latest visibility hint marked the page visible with its view made,
     * and so fetched the balance. While it is true, onResume skips its own fetch, so one showing
     * does not request the balance twice; a hint before the view leaves the fetch to onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isDataDownloaded = isVisibleToUser && view != null
        if (isDataDownloaded) {
            getBalance()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_network, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The profile fields must be filled before initViews runs, because initViews writes them
        // straight into the text views. mContext is taken here, while the fragment is attached,
        // and the click handlers use it later.
        mContext = activity!!
        userId= AppSharedPreference(mContext!!).getString("id")
        userName= AppSharedPreference(mContext!!).getString("name")
        userEmail= AppSharedPreference(mContext!!).getString("email")
        userMobile= AppSharedPreference(mContext!!).getString("mobile")
        userType= AppSharedPreference(mContext!!).getString("type")
        refrrelCodeStr=AppSharedPreference(requireContext()).getString("referralCode")
        initViews()
    }

    private fun initViews() {
        // The view!! calls hold because initViews is called only from onViewCreated, after the
        // view has been inflated.
        view!!.findViewById<TextView>(R.id.user_name).text=userName
        view!!.findViewById<TextView>(R.id.user_email).text=userEmail
        view!!.findViewById<TextView>(R.id.user_number).text=userMobile
        view!!.findViewById<TextView>(R.id.referral).text=refrrelCodeStr

        view!!.findViewById<LinearLayout>(R.id.balance_more).setOnClickListener { goBalanceDetail() }
        view!!.findViewById<LinearLayout>(R.id.network_more).setOnClickListener { getTeamDetail() }
        view!!.findViewById<TextView>(R.id.share_code).setOnClickListener { shareTextUrl() }
        view!!.findViewById<ImageView>(R.id.copy).setOnClickListener { copyReferral() }
        // The arrow and the "more" text both open LevelEarnActivity.
        view!!.findViewById<ImageView>(R.id.invite_arrow).setOnClickListener { startActivity(Intent(mContext,LevelEarnActivity::class.java)) }
        view!!.findViewById<TextView>(R.id.invite_more).setOnClickListener { startActivity(Intent(mContext,LevelEarnActivity::class.java)) }

    }

    private fun goBalanceDetail() {
        startActivity(Intent(requireContext(),BalanceActivity::class.java))
        // The host activity is finished after BalanceActivity starts, so pressing back on the
        // balance screen does not return to this one.
        requireActivity().finish()
    }

    private fun copyReferral() {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("label", refrrelCodeStr)
        clipboard!!.setPrimaryClip(clip)
        Toast.makeText(mContext,"Copy to clipboard",Toast.LENGTH_SHORT).show()
    }

    private fun getTeamDetail() {
        // Each tap makes a new Dialog, shows it through AVProgressDialog and hands it, with the
        // activity, to UserManagement, which then requests the team list.
        val pd = Dialog(requireContext())
        AVProgressDialog.show(pd)
        UserManagement(requireContext(),requireActivity(),pd).getTeamList()
    }

    private fun getBalance() {
        val pd = Dialog(requireContext())
        AVProgressDialog.show(pd)
        // The balance and network text views are passed in so the request can fill them. view!!
        // holds because both callers fetch only once the view exists.
        TranjectionManagement(requireContext(),requireActivity(),pd).getCurrentBalance(view!!.findViewById<TextView>(R.id.balance),
            view!!.findViewById<TextView>(R.id.network)
        )
    }

    private fun shareTextUrl() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        // This flag lets a task reset clear the share activity, so opening the app from the
        // launcher lands back on this screen instead of the share target.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        // Add data to the intent, the receiving app will decide what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, "VidMate")
        share.putExtra(
            Intent.EXTRA_TEXT,
            "Read daily latest news in ved mate - News, Quiz, Poll ,Spin ,jion & Refer and unlimited earn everyday. \n"+
                    "You can download app from this link \n" +
                    "https://play.google.com/store/apps/details?id=" + context!!.packageName +"\n"+
                    "and use my referral code on signup to join my team. \n\t"+
                    "Referral Code :" + refrrelCodeStr
        )
        // createChooser shows the app picker on every share, even when the user has set a default
        // app.
        startActivity(Intent.createChooser(share, "Share link!"))
    }
    override fun onResume() {
        super.onResume()
        // Fetches when no visibility hint has fetched the balance. The flag starts false, so this
        // also covers a fragment shown without hints.
        if (!isDataDownloaded) {
            getBalance()
        }
    }
}
