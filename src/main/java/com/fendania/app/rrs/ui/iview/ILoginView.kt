/*
 * Login screen contract that supplies mobile and password or third-party credentials, and receives
 * loading toggles, a login result and an auth result.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.launch.EntityRespAuth
import com.fendania.app.rrs.framework.model.user.EntityRespLogin

interface ILoginView : IBaseView {
    fun showLoading()
    fun hiddenLoading()
    fun onReqCompleted(entity: EntityRespLogin)
    fun onReqThirdParamCompleted(entity: EntityRespAuth)
    val mobile: String
    val password: String
    /**
     * Every third-party field is nullable except thirdType and thirdState, which are always
     * non-null Strings.
     */
    val thirdId: String?
    val thirdToken: String?
    val thirdType: String
    val thirdCode: String?
    val thirdSecret: String?
    val thirdState: String
}
