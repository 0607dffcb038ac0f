/*
 * Web page contract that supplies page id, title, resource and names, and gets a collect callback.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView

/**
 * 加载页面
 */
interface ISimpleWebForPageView : IBaseView {

    fun onReqCollectCompleted()
    val pageId: Int
    val pageTitle: String
    val pageResource: String
    val pageSourceName: Int
    val pageVisitName: String
}
