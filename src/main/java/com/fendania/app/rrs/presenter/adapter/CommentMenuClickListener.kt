package com.fendania.app.rrs.presenter.adapter

import android.view.View

import com.fendania.app.rrs.R
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

/**
 * Menu of a post comment: its author gets reply and delete, anyone else reply and report. The
 * popup hangs on the window's root, so it opens whatever view has the focus.
 */
class CommentMenuClickListener(val adapter: PostDetailAdapter, val index: Int, val usrName: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val loginUser = LoginUserManager.getInstance().user
        val root = adapter.mContext.window.decorView.rootView
        if (loginUser != null && loginUser.ubInfoId == adapter.mList[index].comment.ubInfoId) {
            MyPopupWindow(adapter.mContext, root, null,
                adapter.mContext.resources.getStringArray(R.array.array_str_delete).toList(),
                CommentPopupClickListener(this), CommentPopupDismissListener)
        } else {
            MyPopupWindow(adapter.mContext, root, null,
                adapter.mContext.resources.getStringArray(R.array.array_str_report).toList(),
                CommentPopupReportClickListener(this), CommentPopupDismissListener)
        }
    }
}
