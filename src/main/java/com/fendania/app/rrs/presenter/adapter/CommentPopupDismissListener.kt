/*
 * Dismiss callback for comment popups that does nothing when a popup closes.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

object CommentPopupDismissListener: MyPopupWindow.OnDismissListener {

    override fun onDismissListener(v: View) {
    }

}
