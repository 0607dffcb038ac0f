/*
 * Header click listener that opens the homepage for mEntity.ubInfoId when a user is signed in.
 * With no signed-in user it shows a login prompt, and confirming that prompt starts login.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.widgets.CommonDialog

class LoginRequiredHomepageClickListener(private val holder: PostDetailAdapter.HeaderVH): View.OnClickListener {

    override fun onClick(p0: View?) {
        val userManager = LoginUserManager.getInstance()
        if (userManager.user == null) {
            CommonDialog(holder.adapter.mContext, 2).setContent("请先登录，体验更多功能").setOnConfirmListener(LoginButtonDialogFinishListener).show()
        } else {
            // The entity must be loaded by the time of the tap; the !! throws if mEntity is still
            // null.
            Router.obtainTTMine().toOtherHomepage(holder.adapter.mContext,holder.adapter.mEntity!!.ubInfoId)
        }
    }
}
