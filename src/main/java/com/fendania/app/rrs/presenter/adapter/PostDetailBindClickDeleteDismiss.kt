/*
 * Listener for a MyPopupWindow closing that ignores the dismissal, as one shared Kotlin object.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View

import com.fendania.app.rrs.ui.widgets.MyPopupWindow

object PostDetailBindClickDeleteDismiss : MyPopupWindow.OnDismissListener {
    override fun onDismissListener(view: View) {
    }
}
