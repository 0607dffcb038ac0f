package com.fendania.app.rrs.presenter.adapter

import android.view.View

internal class HeaderVHBind15(private val holder: PostDetailAdapter.HeaderVH) : View.OnClickListener {

    override fun onClick(p0: View) {
        // Same handler as HeaderVHBind11; both like views must be bound first.
        holder.adapter.mListener.onLikeCountClicked(holder.ivSquareLikedCount!!, holder.tvSquareLikedCount!!)
    }

}
