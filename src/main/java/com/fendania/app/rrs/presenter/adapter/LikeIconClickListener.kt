/*
 * Passes both like views to the listener's onLikeCountClicked; if either view is null, the !!
 * throws at tap time.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View

internal class LikeIconClickListener(private val holder: PostDetailAdapter.HeaderVH) : View.OnClickListener {

    override fun onClick(p0: View) {
        holder.adapter.mListener.onLikeCountClicked(holder.ivSquareLikedCount!!, holder.tvSquareLikedCount!!)
    }

}
