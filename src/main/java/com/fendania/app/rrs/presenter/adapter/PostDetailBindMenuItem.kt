/*
 * Handles a choice in the own-comment popup. Position 0 forwards a reply, and any other position a
 * delete, for the comment at outer.index to the adapter's listener.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View

import com.fendania.app.rrs.framework.model.comment.EntityRespComment
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

class PostDetailBindMenuItem(val outer: PostDetailBindMenuClick): MyPopupWindow.OnClickItemLister {
    override fun onClickItemListener(view: View, position: Int, record: String) {
        if (position == 0) {
            // The second argument is always false here, while the report menu derives it from
            // acCommentFaceless.
            outer.adapter.mListener.onReplyClicked(
                (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentUserId,
                false, outer.usrName, (outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentId,
                0)
        } else {
            outer.adapter.mListener.onDeleteClicked((outer.adapter.mList[outer.index] as EntityRespComment).comment.acCommentId)
        }
    }
}
