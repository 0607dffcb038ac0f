/*
 * Resets the shared draft Ref to an empty string, then calls the adapter listener's doRefreshss to
 * refresh.
 */
package com.fendania.app.rrs.presenter.adapter

import kotlin.jvm.internal.Ref

internal class CommentSentRefresh(private val holder: PostDetailAdapter.HeaderVH,private val commentContent: Ref.ObjectRef<String>) :() -> Unit{

    override fun invoke() {
        commentContent.element = ""
        holder.adapter.mListener.doRefreshss()
    }

}
