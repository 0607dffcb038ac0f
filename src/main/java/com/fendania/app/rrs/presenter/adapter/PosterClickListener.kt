/*
 * Opens the photo viewer at index 0 on uacResource. Unlike the sibling listeners, a null entity
 * passes null here instead of throwing.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.router.Router

internal class PosterClickListener(private val holder: PostDetailAdapter.HeaderVH) : View.OnClickListener {

    override fun onClick(p0: View) {
        Router.obtainMedia().startPhoto(holder.adapter.mContext,0, p0, holder.adapter.mEntity?.uacResource)
    }

}
