/*
 * A long press on the post content passes uPostContent to the adapter's listener. Returning true
 * marks the press as consumed, so no click follows it.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View

class PostContentLongClickListener(private val holder: PostDetailAdapter.HeaderVH): View.OnLongClickListener {

    override fun onLongClick(p0: View?): Boolean {
        holder.adapter.mListener.onLongClicked(holder.adapter.mEntity!!.uPostContent)
        return true
    }
}
