/*
 * Opens a popup for one comment in the post detail list, chosen by whether the logged-in user
 * wrote it. The item handlers read adapter, index and usrName back from this object.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View

import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.model.comment.EntityRespComment
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

class PostDetailBindMenuClick (val adapter: PostDetailAdapter, val index: Int, val usrName: String): View.OnClickListener {
    override fun onClick(v: View?) {
        val loginUser = LoginUserManager.getInstance().user
        // With no logged-in user the left side is null, so the report menu shows unless the
        // comment's ubInfoId is also null.
        if (loginUser?.ubInfoId == (adapter.mList[index] as EntityRespComment).comment.ubInfoId) {
            // Author's own comment: PostDetailBindMenuItem maps the first entry to reply and any
            // other entry to delete.
            MyPopupWindow(adapter.mContext,
                adapter.mContext.currentFocus.rootView, null,
                adapter.mContext.resources.getStringArray(R.array.array_str_delete).toList(),
                PostDetailBindMenuItem(this)
                , PostDetailBindMenuDismiss)
        } else {
            // Other users' comments: PostDetailBindMenuReportItem maps the first entry to reply
            // and any other entry to report.
            MyPopupWindow(adapter.mContext,
                adapter.mContext.currentFocus.rootView, null,
                adapter.mContext.resources.getStringArray(R.array.array_str_report).toList(),
                PostDetailBindMenuReportItem(this)
                , PostDetailBindMenuReportDismiss)
        }
    }
}
