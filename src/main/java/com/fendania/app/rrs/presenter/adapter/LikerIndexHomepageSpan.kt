/*
 * Uses the same login gate as LikerIdHomepageSpan. The target user's ubInfoId is looked up only at
 * click time, from the entity's like entries, at the index held in the shared Ref.IntRef. The
 * value that index holds when tapped picks the user. A null entity or null entry throws.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.framework.util.NoUnderLineClickSpan
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.widgets.CommonDialog
import kotlin.jvm.internal.Ref

class LikerIndexHomepageSpan(private val holder: PostDetailAdapter.HeaderVH,private val i:Ref.IntRef): NoUnderLineClickSpan() {

    override fun onClick(widget: View?) {
        val user = LoginUserManager.getInstance().user
        if (user == null) { //没有登陆,弹窗
            CommonDialog(holder.adapter.mContext, 2).setContent("请先登录，体验更多功能").setOnConfirmListener {
                Router.obtainLogin().startLogin()
            }.show()
        } else {
            Router.obtainTTMine().toOtherHomepage(holder.adapter.mContext,holder.adapter.mEntity!!.like[i.element]!!.ubInfoId)
        }
    }

}
