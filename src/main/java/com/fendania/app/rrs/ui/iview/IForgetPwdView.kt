/*
 * Password-reset screen contract that supplies mobile, code and new password, and receives code,
 * timer-tick and completion callbacks.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView

interface IForgetPwdView : IBaseView {
    fun onReqVerifyCodeCompleted()
    fun onTimeNext(time: Int)
    fun onReqCompleted()
    val verifyCode: String
    val mobile: String
    val password: String
}
