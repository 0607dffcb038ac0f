/*
 * Clickable span that opens the homepage of the user with the fixed id it was built with. Login is
 * checked on every click rather than when the span is built. A guest gets a login prompt dialog
 * whose confirm button starts login, and the id is used only for a logged-in user.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.widgets.CommonDialog

class LikerIdHomepageSpan(private val holder: PostDetailAdapter.HeaderVH,private val id:Int): NoUnderLineClickSpan() {

    override fun onClick(widget: View?) {
        val user = LoginUserManager.getInstance().user
        if (user == null) { //没有登陆,弹窗
            CommonDialog(holder.adapter.mContext, 2).setContent("请先登录，体验更多功能").setOnConfirmListener {
                Router.obtainLogin().startLogin()
            }.show()
        } else {
            Router.obtainTTMine().toOtherHomepage(holder.adapter.mContext,id)
        }
    }

}
