/*
 * Loads the redeem list into the rvTranjection RecyclerView while the page is visible. isOncreate
 * becomes true in onCreateView and is never reset, so a visibility hint fetches only after the
 * view exists. isDataLoaded keeps the latest hint, and onResume fetches again only when that hint
 * was visible. A fragment that never gets a hint therefore loads nothing.
 */
package com.news.vedmate.UI.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.news.vedmate.R
import com.news.vedmate.RetrofitProvider.TranjectionManagement
import com.news.vedmate.Utils.view.AVProgressDialog

class RedeemFragment : Fragment() {
    private var isDataLoaded = false
    private var isOncreate = false
    private var mContext: Context? = null
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isDataLoaded = isVisibleToUser
        if (isDataLoaded && isOncreate) {
            setTranjectionData()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mContext = activity!!
        // The flag is set before the layout is returned, so any later hint can reach the
        // RecyclerView through view!!.
        isOncreate = true
        return inflater.inflate(R.layout.fragment_transcation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.rvTranjection)
    }

    private fun setTranjectionData() {
        val pd = Dialog(requireContext())
        AVProgressDialog.show(pd)
        val tm = TranjectionManagement(requireContext(),requireActivity(),pd)
        // getRedeemList receives the RecyclerView to fill and the progress dialog created just
        // above.
        tm.getRedeemList(view!!.findViewById<RecyclerView>(R.id.rvTranjection))
    }

    override fun onResume() {
        super.onResume()
        if (isDataLoaded) {
            setTranjectionData()
        }
    }
}
