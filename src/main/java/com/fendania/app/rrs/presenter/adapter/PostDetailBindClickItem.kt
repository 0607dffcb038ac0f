package com.fendania.app.rrs.presenter.adapter

import android.view.View

import com.fendania.app.rrs.ui.widgets.MyPopupWindow

/**
 * Handles the author's menu of PostDetailBindClick. Position 0 replies to the comment at
 * outer.index, any other position deletes it.
 */
class PostDetailBindClickItem(val outer: PostDetailBindClick) : MyPopupWindow.OnClickItemLister {
    override fun onClickItemListener(view: View, position: Int, record: String) {
        val comment = outer.adapter.mList[outer.index].comment
        if (position == 0) {
            // A reply to the comment itself: no reply id, and it belongs to this comment.
            outer.adapter.mListener.onReplyClicked(comment.acCommentUserId, false, outer.usrName, 0, comment.acCommentId)
        } else {
            outer.adapter.mListener.onDeleteClicked(comment.acCommentId)
        }
    }
}
