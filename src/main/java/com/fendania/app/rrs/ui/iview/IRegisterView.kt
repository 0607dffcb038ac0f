/*
 * Registration contract that mirrors ILoginView's third-party fields but has no thirdState and
 * adds a verification code.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.launch.EntityRespAuth
import com.fendania.app.rrs.framework.model.user.EntityRespLogin

interface IRegisterView : IBaseView {
    fun onReqVerifyCodeCompleted()
    fun onTimeNext(time: Int)
    fun onReqCompleted(entity: EntityRespLogin)
    fun onReqThirdParamCompleted(entity: EntityRespAuth)
    /**
     * Mobile, code and password are nullable here, unlike in ILoginView and IForgetPwdView.
     */
    val mobile: String?
    val verifyCode: String?
    val password: String?
    val thirdId: String?
    val thirdToken: String?
    val thirdType: String
    val thirdCode: String?
    val thirdSecret: String?
}
