/*
 * LinearLayoutManager that always reports it cannot scroll either horizontally or vertically, so
 * the list it lays out never scrolls on its own.
 */
package com.fendania.app.rrs.presenter.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class NonScrollingLayoutManager(private val holder: PostDetailAdapter.HeaderVH, context: Context?, orientation: Int, reverseLayout: Boolean)  : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }
}
