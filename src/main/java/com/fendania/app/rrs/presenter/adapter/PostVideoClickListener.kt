/*
 * Starts the video player for the post's uPostResource, passing the tapped view along; a null
 * entity throws.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.router.Router

internal class PostVideoClickListener(private val holder: PostDetailAdapter.HeaderVH) : View.OnClickListener {

    override fun onClick(p0: View) {
        Router.obtainMedia().startVideo(holder.adapter.mContext, p0, holder.adapter.mEntity!!.uPostResource)
    }

}
