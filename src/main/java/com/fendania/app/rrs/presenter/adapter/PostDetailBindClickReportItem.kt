package com.fendania.app.rrs.presenter.adapter

import android.view.View

import com.fendania.app.rrs.ui.widgets.MyPopupWindow

/**
 * Handles the menu PostDetailBindClick shows to someone other than the author. Position 0
 * replies, any other position reports the comment (object type 3).
 */
class PostDetailBindClickReportItem(val outer: PostDetailBindClick) : MyPopupWindow.OnClickItemLister {
    override fun onClickItemListener(view: View, position: Int, record: String) {
        val comment = outer.adapter.mList[outer.index].comment
        if (position == 0) {
            outer.adapter.mListener.onReplyClicked(comment.acCommentUserId, comment.acCommentFaceless == 1,
                outer.usrName, 0, comment.acCommentId)
        } else {
            outer.adapter.mListener.onReportClicked(comment.acCommentUserId, comment.acCommentId, 3)
        }
    }
}
