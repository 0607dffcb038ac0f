/*
 * Makes a clickable, underline-free span for one mentioned user in a post header. When no user is
 * signed in, a tap shows a login prompt whose confirm starts login. Otherwise the tap opens the
 * mentioned user's homepage.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.model.AtInfoModel
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.widgets.CommonDialog

class AtInfoClickSpan(private val holder: PostDetailAdapter.HeaderVH, private val listAtInfo: ArrayList<*>, private val index: Int): NoUnderLineClickSpan() {

    override fun onClick(p0: View?) {
        val userManager = LoginUserManager.getInstance()
        if (userManager.user == null) {
            CommonDialog(holder.adapter.mContext, 2).setContent("请先登录，体验更多功能").setOnConfirmListener(LoginAtDialogFinishListener).show()
        } else {
            // The list is untyped, so the element at index is cast to AtInfoModel here. A wrong
            // element type or an out-of-range index throws on tap, not when the span is built.
            Router.obtainTTMine().toOtherHomepage(holder.adapter.mContext,(listAtInfo[index] as AtInfoModel).atUsrId)
        }
    }

}
