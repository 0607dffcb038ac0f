/*
 * Profile-completion contract whose inputs are all nullable, with loading toggles, a completion
 * callback and an uploaded header URL.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView

/**
 * 完善信息
 */
interface IPerfectView : IBaseView {
    val name: String?
    val department: Long?
    val degree: String?
    val school: String?
    val imagePath: String?
    val departmentName: String?

    fun dismissLoading()
    fun showLoading()

    fun onReqCompleted()
    fun onUploadHeaderCompleted(url: String)
}
