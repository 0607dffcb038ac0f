/*
 * Does the same as LoginRequiredHomepageClickListener, but as an underline-free clickable text
 * span. With no signed-in user it shows a login prompt; otherwise it opens the homepage for
 * mEntity.ubInfoId.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.widgets.CommonDialog

class LoginRequiredHomepageSpan(private val holder: PostDetailAdapter.HeaderVH): NoUnderLineClickSpan() {

    override fun onClick(p0: View?) {
        val userManager = LoginUserManager.getInstance()
        if (userManager.user == null) {
            CommonDialog(holder.adapter.mContext, 2).setContent("请先登录，体验更多功能").setOnConfirmListener(LoginSpanDialogFinishListener).show()
        } else {
            // mEntity must be non-null at tap time or the !! throws.
            Router.obtainTTMine().toOtherHomepage(holder.adapter.mContext,holder.adapter.mEntity!!.ubInfoId)
        }
    }
}
