/*
 * Password-change screen contract that supplies old and new passwords and gets one completion
 * callback.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView

interface IModifyPwdView : IBaseView {
    fun onReqCompleted()
    val oldPassword: String
    val password: String
}
