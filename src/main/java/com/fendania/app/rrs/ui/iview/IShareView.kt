/*
 * Share contract that supplies nullable Weibo SDK text and image objects.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject

interface IShareView : IBaseView {
    fun getTextObj(): TextObject?
    fun getImageObj(): ImageObject?
}
