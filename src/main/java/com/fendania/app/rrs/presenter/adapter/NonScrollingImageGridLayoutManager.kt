/*
 * Grid layout manager that reports no scrolling on either axis. Drags inside the image grid are
 * not taken by the grid, and scrolling is left to the view that contains it.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager

class NonScrollingImageGridLayoutManager(private val holder: PostDetailAdapter.HeaderVH,manager:Context,spanCount:Int,orientation:Int,reverseLayout:Boolean) : GridLayoutManager(manager,spanCount,orientation,reverseLayout) {
    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
