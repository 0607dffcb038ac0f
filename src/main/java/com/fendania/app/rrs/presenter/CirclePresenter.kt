/*
 * Binds an ICircleView to HomeBasePresenter, adding no members of its own.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.ui.iview.ICircleView

class CirclePresenter(view: ICircleView) : HomeBasePresenter<ICircleView>(view)
