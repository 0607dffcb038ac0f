/*
 * Binds the share view to BasePresenter and adds no behaviour.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.ui.iview.IShareView

class SharePresenter(view: IShareView) : BasePresenter<IShareView>(view) {

}
