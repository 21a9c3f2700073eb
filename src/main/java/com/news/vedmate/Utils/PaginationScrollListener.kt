/*
 * A RecyclerView scroll listener, tied to a LinearLayoutManager, that lets a subclass show or hide
 * a go-to-top control and fetch the next page when the end of the list comes into view. Each
 * scroll event updates go-to-top first, then skips paging while loading or on the last page.
 */
package com.news.vedmate.Utils

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log

abstract class PaginationScrollListener(var layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {



    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.getChildCount()
        var totalItemCount = layoutManager.getItemCount()
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        Log.v("positionofRV","first position :"+firstVisibleItemPosition)

        if (firstVisibleItemPosition == 0) {
            hideGoToTop()
        } else {
            showGoToTop()
        }

        if (isLoading() || isLastPage()) {
            return
        }
        // Fires when the last visible row reaches the end; for example, 10 rows visible from
        // position 40 with 50 items gives 50 >= 50. A first position of -1, as with no rows, never
        // loads.
        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
            loadMoreItems()
        }
    }

    abstract fun loadMoreItems()
    abstract fun showGoToTop()
    abstract fun hideGoToTop()
    abstract fun totalPageCount(): Int
    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean

}
