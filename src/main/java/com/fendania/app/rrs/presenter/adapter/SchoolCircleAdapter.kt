package com.fendania.app.rrs.presenter.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * Pager over ready-made page views. The list is kept as given: its order is the page order and the
 * views are reused, so each page keeps its state while it is detached.
 */
class SchoolCircleAdapter(private val mViews: List<View>) : PagerAdapter() {

    override fun getCount(): Int = mViews.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViews[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
