/*
 * Shows short toasts through one shared Toast. Each call cancels the previous toast before showing
 * a new one, so rapid calls replace the message instead of queuing behind it.
 */
package com.fendania.app.rrs.framework.util

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

/**
 * 解决单例toast一直执行的问题
 */
object ToastUtil {

    /**
     * Holds the most recently shown toast, and is null before the first call.
     */
    var toastInstance: Toast? = null

    fun toast(context: Context, text: CharSequence) {
        if (toastInstance !== null) {
            toastInstance!!.cancel()
        }
        toastInstance = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        toastInstance!!.show()
    }

    fun toast(context: Context, @StringRes resId: Int) {
        if (toastInstance !== null) {
            toastInstance!!.cancel()
        }
        toastInstance = Toast.makeText(context, resId, Toast.LENGTH_SHORT)
        toastInstance!!.show()
    }

}
