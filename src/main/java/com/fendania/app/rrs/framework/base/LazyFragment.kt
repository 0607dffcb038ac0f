package com.fendania.app.rrs.framework.base

import android.os.Bundle
import com.code.space.androidlib.context.fragment.BaseFragmentV4

/**
 * Fragment that loads its data only once its view exists and it is visible to the user. In a
 * ViewPager the pages offscreen wait until they are swiped to; a fragment added by a transaction is
 * visible at once and loads as soon as its activity is created.
 */
abstract class LazyFragment : BaseFragmentV4() {

    /**
     * True between onActivityCreated and onDestroyView, i.e. while the views onLoadData touches
     * exist.
     */
    private var isPrepared = false

    /**
     * Reset with the view, so a recreated view is filled again.
     */
    private var isLoaded = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isPrepared = true
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isPrepared = false
        isLoaded = false
    }

    private fun lazyLoad() {
        if (!isPrepared || !userVisibleHint || isLoaded) {
            return
        }
        isLoaded = true
        onLoadData()
    }

    /**
     * Called once per view, on the main thread, the first time the fragment is both created and
     * visible.
     */
    abstract fun onLoadData()
}
