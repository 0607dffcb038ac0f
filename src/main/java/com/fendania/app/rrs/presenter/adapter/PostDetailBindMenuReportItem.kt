/*
 * Handles a choice in the popup for another user's comment. The first entry starts a reply to that
 * comment and any other position reports it, both through the adapter's listener.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View

import com.fendania.app.rrs.framework.model.comment.EntityRespComment
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

class PostDetailBindMenuReportItem(val outer: PostDetailBindMenuClick): MyPopupWindow.OnClickItemLister {
    override fun onClickItemListener(view: View, position: Int, record: String) {
        if (position == 0) {
                // The second argument is true only when acCommentFaceless equals 1, for example 0
                // gives false.
                outer.adapter.mListener.onReplyClicked(
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentUserId,
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentFaceless == 1,
                outer.usrName,
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentId,
                0)
        } else {
            // Reports with the commenter's user id and comment id, always passing 3 as the last
            // argument.
            outer.adapter.mListener.onReportClicked(
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentUserId,
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentId,
                3)
        }
    }
}
