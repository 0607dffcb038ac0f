/*
 * Click handler for one comment in the post detail list. It compares the logged-in user with the
 * comment's author and opens a popup of either delete or report options.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View

import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.comment.EntityRespComment
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

class PostDetailBindClick (val adapter: PostDetailAdapter, val index: Int, val usrName: String): View.OnClickListener {
    override fun onClick(v: View?) {
        val loginUser = LoginUserManager.getInstance().user
        // The entry at index must be an EntityRespComment or the cast throws. With no logged-in
        // user the left side is null, so the report branch runs unless the comment's ubInfoId is
        // null too.
        if (loginUser?.ubInfoId == (adapter.mList[index] as EntityRespComment).comment.ubInfoId) {
            // Own comment: array_str_delete options, with choices sent to PostDetailBindClickItem.
            MyPopupWindow(adapter.mContext,
                adapter.mContext.currentFocus.rootView, null,
                adapter.mContext.resources.getStringArray(R.array.array_str_delete).toList(),
                PostDetailBindClickItem(this)
                , PostDetailBindClickDeleteDismiss)
        } else {
            // Someone else's comment: array_str_report options, handled by
            // PostDetailBindClickReportItem.
            MyPopupWindow(adapter.mContext,
                adapter.mContext.currentFocus.rootView, null,
                adapter.mContext.resources.getStringArray(R.array.array_str_report).toList(),
                PostDetailBindClickReportItem(this)
                , PostDetailBindClickReportDismiss)
        }
    }
}
