/*
 * Binds the message view to BasePresenter and adds no behaviour of its own.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.ui.iview.IMessageView

class MessagePresenter(view: IMessageView) : BasePresenter<IMessageView>(view) {
}
