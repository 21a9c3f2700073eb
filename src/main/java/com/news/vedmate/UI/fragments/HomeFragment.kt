/*
 * Hosts the news pager, with one SimpleCardFragment for each title in mTitles. A
 * FragmentPagerAdapter on the child fragment manager shows the pages, and they are linked to a tab
 * strip. The category stored in the arguments picks the tab that opens first. The page list is
 * kept in a field, so it lasts longer than the fragment's view.
 */
package com.news.vedmate.UI.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.news.vedmate.R
import com.news.vedmate.UI.fragments.news.SimpleCardFragment
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.ArrayList

/**
 * The category travels in the arguments, so the system can recreate the fragment through its
 * no-argument constructor; the lint check still flags the one-argument constructor that sets them.
 */
@SuppressLint("ValidFragment")
class HomeFragment() : Fragment() {

    constructor(category: String) : this() {
        arguments = Bundle().apply { putString("category", category) }
    }

    /**
     * Requires arguments with a "category" entry; only the one-argument constructor sets them.
     */
    val category: String get() = arguments!!.getString("category")

    private val mFragments = ArrayList<Fragment>()
    /**
     * Tab titles in page order; a title's position is its page's position, and the category is
     * matched against them exactly.
     */
    private val mTitles = arrayOf(
        "मुख्य खबरें", "राजनीति", "मनोरंजन", "क्रिकेट",
        "नौकरी", "सेहत", "लाइफस्टाइल", "धार्मिक", "टेक्नोलॉजी", "अजब गजब"
    )

    private var mAdapter: MyPagerAdapter? = null
    private var mContext: Context? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = activity!!
        initViews()
    }

    private fun initViews() {
        // A recreated view reuses the pages already made, which the child fragment manager keeps.
        if (mFragments.isEmpty()) for (i in mTitles.indices)
            mFragments.add(SimpleCardFragment(mTitles[i]))
        mAdapter = MyPagerAdapter(childFragmentManager)
        newsPager.adapter = mAdapter
        newsTabLayout.setViewPager(newsPager, mTitles)
        // A category not found in mTitles gives -1, which ViewPager treats as the first page.
        newsPager.setCurrentItem(mTitles.indexOf(category))
    }

    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * FragmentPagerAdapter calls this only for pages its manager does not already hold, so the
         * instances kept in mFragments are the ones handed out.
         */
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        /**
         * Equals mTitles.size, ten, since initViews adds one page for each title.
         */
        override fun getCount(): Int {
            return mFragments.size
        }
    }
}
