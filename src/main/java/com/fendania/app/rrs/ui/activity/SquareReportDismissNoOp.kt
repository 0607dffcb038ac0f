/*
 * Report popup dismiss listener whose callback has an empty body.
 */
package com.fendania.app.rrs.ui.activity

import android.view.View
import com.fendania.app.rrs.ui.widgets.MyPopupWindow

internal object SquareReportDismissNoOp : MyPopupWindow.OnDismissListener {
    override fun onDismissListener(view: View?) {
    }
}
