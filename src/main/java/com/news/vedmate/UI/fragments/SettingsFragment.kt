/*
 * Settings screen with four image buttons. Feedback opens an email to the support address stored
 * in AppSharedPreference. Rate-us and update both open this app's store page. The how-to button
 * opens a stored URL, using the YouTube app when it is installed.
 */
package com.news.vedmate.UI.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.news.vedmate.R
import com.news.vedmate.Utils.AppSharedPreference

class SettingsFragment : Fragment() {
    private var mContext: Context? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext=activity!!
        initViews()
    }

    private fun initViews() {
        view!!.findViewById<ImageView>(R.id.imgFeedback).setOnClickListener { sendEmail() }
        view!!.findViewById<ImageView>(R.id.imgRateUs).setOnClickListener { showApp() }
        // Update and rate-us go to the same store page.
        view!!.findViewById<ImageView>(R.id.imgUpdate).setOnClickListener { showApp() }
        view!!.findViewById<ImageView>(R.id.imgHTW).setOnClickListener { openYouTube() }
    }

    private fun showApp() {
        // The market: scheme opens the store app's page for this package. Without a store app,
        // the same page opens on the web.
        try {
            startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + context!!.packageName)))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + context!!.packageName)))
        }
    }

    private fun sendEmail() {
        // ACTION_SENDTO with a mailto: URI offers only apps that handle mail. The address comes
        // from the "support" preference.
        val emailIntent = Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:"+
                AppSharedPreference(requireContext()).getString("support"))
        )
        // The chooser asks the user to pick a mail app on every tap.
        startActivity(Intent.createChooser(emailIntent, "Chooser Title"))
    }

    private fun openYouTube() {
        val url=AppSharedPreference(requireContext()).getString("url")
        try {
            val i = Intent(Intent.ACTION_VIEW)
            // Setting the package limits the intent to the YouTube app. If that app is absent,
            // startActivity throws ActivityNotFoundException, and the catch repeats the request
            // without a package so any app that can open the URL takes it.
            i.setPackage("com.google.android.youtube")
            i.data = Uri.parse(url)
            startActivity(i)
        } catch (e: ActivityNotFoundException) {
            // Any ActivityNotFoundException thrown by this second attempt is not caught.
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            startActivity(i)
        }
    }
}
