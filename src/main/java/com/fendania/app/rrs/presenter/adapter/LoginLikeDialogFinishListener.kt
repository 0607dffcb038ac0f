/*
 * Dialog finish callback that ignores its view and starts the login flow through the router.
 */
package com.fendania.app.rrs.presenter.adapter

import android.view.View

import com.fendania.app.rrs.router.Router
import com.fendania.app.rrs.ui.widgets.CommonDialog

object LoginLikeDialogFinishListener: CommonDialog.OnFinishListener {
    override fun onFinishListener(view: View) {
        Router.obtainLogin().startLogin()
    }
}
