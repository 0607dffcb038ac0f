/*
 * Change-mobile screen contract that supplies mobile, verification code and password, and receives
 * callbacks for a sent code, each timer tick, a String result and user info.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo

interface IChangeMobileView : IBaseView {
    fun onReqVerifyCodeCompleted()
    fun onTimeNext(time: Int)
    fun onReqChangeCompleted(entity: String)
    fun onReqInfoCompleted(entity: EntityRespUserInfo)
    val mobile: String
    val verifyCode: String
    val password:String
}
