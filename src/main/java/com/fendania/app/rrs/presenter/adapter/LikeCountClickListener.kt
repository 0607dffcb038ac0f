package com.fendania.app.rrs.presenter.adapter

import android.view.View

internal class LikeCountClickListener(private val holder: PostDetailAdapter.HeaderVH) : View.OnClickListener {

    override fun onClick(p0: View) {
        // Same handler as LikeIconClickListener; both like views must be bound first.
        holder.adapter.mListener.onLikeCountClicked(holder.ivSquareLikedCount!!, holder.tvSquareLikedCount!!)
    }

}
