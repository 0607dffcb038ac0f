/*
 * Handles taps in a comment popup that offers reporting where the other menu offers deleting. Item
 * 0 replies to the comment's author, exactly as in CommentPopupClickListener; any other index
 * reports the comment.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.framework.model.comment.EntityRespComment
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

class CommentPopupReportClickListener(private val outer: CommentMenuClickListener) : MyPopupWindow.OnClickItemLister{

    override fun onClickItemListener(view: View, which: Int, text: String) {

        if (which == 0) {
            outer.adapter.mListener.onReplyClicked(
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentUserId,
                false,
                outer.usrName,
                0,
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentId)

        } else {
            // Passes the author id, the comment id and the fixed value 3, all read from the
            // adapter entry at outer.index.
            outer.adapter.mListener.onReportClicked(
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentUserId,
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentId,
                3)
        }
    }

}
