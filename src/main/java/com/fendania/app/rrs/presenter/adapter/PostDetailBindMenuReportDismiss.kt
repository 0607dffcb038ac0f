/*
 * Dismiss callback for PostDetailBindMenuClick's report popup; dismissing it does nothing.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View

import com.fendania.app.rrs.ui.widgets.MyPopupWindow

object PostDetailBindMenuReportDismiss: MyPopupWindow.OnDismissListener {
    override fun onDismissListener(view: View) {

    }
}
