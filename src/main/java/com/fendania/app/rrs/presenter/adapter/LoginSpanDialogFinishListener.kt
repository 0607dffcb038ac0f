/*
 * Confirm callback for the login prompt shown by LoginRequiredHomepageSpan. Confirming starts the
 * login flow.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View
import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.widgets.CommonDialog

object LoginSpanDialogFinishListener: CommonDialog.OnFinishListener {

    override fun onFinishListener(v: View) {
        Router.obtainLogin().startLogin()
    }
}
