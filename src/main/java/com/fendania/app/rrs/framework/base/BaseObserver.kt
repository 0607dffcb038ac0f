/*
 * Converts RxJava errors into onNetError calls. A socket timeout and any unrecognised error become
 * an HttpRespException with a fixed message, and an HttpRespException is passed on unchanged.
 */
package com.fendania.app.rrs.framework.base

import com.code.space.okhttplib.HttpRespException
import com.code.space.okhttplib.SessionTimeoutException
import com.fendania.app.rrs.framework.util.DebugUtil
import com.fendania.app.rrs.router.Router
import io.reactivex.Observer
import java.net.SocketTimeoutException

abstract class BaseObserver<T> : Observer<T> {

	override fun onError(e: Throwable) {
		if (DebugUtil.isDebug()) e.printStackTrace()
		when (e) {
			is SocketTimeoutException -> onNetError(HttpRespException("网络连接超时啦"))
			is SessionTimeoutException -> Router.obtainLogin().startLogin()
			is HttpRespException -> onNetError(e)
			else -> onNetError(HttpRespException("网络异常，请稍后再试!"))
		}

	}

	abstract fun onNetError(e: Throwable)
}
