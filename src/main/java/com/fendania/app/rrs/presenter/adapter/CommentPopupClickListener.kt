/*
 * Handles taps in a comment's popup menu, passing the comment's data to the adapter's listener.
 * Item 0 starts a reply to the comment's author; any other index asks to delete the comment.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.framework.model.comment.EntityRespComment
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

class CommentPopupClickListener(private val outer: CommentMenuClickListener): MyPopupWindow.OnClickItemLister {

    override fun onClickItemListener(view: View, which: Int, text: String) {
        if (which == 0) {
            // The comment is read from the adapter list at outer.index when the item is tapped, so
            // the list must still hold that comment at that position.
            outer.adapter.mListener.onReplyClicked(
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentUserId,
                false,
                outer.usrName,
                0,
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentId)

        } else {
            outer.adapter.mListener.onDeleteClicked(
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentId)
        }
    }
}
