/*
 * Privacy screen contract that supplies a PrivacyType and gets one completion callback.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.PrivacyType

interface IPrivacyView : IBaseView {
    fun onReqInfoCompleted()
    val privacy: PrivacyType
}
