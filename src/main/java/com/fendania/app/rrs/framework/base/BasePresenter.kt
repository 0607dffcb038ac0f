/*
 * Base presenter that holds its view through a weak reference and tracks every subscription made
 * through PresenterObserver. detachView disposes all of these subscriptions at once.
 */
package com.fendania.app.rrs.framework.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class BasePresenter<T : IBaseView>(view: T) {

	private val mDisposable = CompositeDisposable()

	private val mWeak = WeakReference(view)

	/**
	 * Points to the most recent subscription, so cancelLastReq does nothing if there has been none
	 * or if that subscription was garbage-collected.
	 */
	private var mLastReference: WeakReference<Disposable>? = null

	/**
	 * 回收所有请求及View引用
	 */
	fun detachView() {
		// A disposed CompositeDisposable disposes anything added to it later right away, so the
		// presenter cannot start new requests after a detach.
		mDisposable.dispose()
		mWeak.clear()
	}

	/**
	 * 子类中的泛型View
	 */
	protected fun getReference(): T? = mWeak.get()

	protected val reference: T? @JvmName("reference") get() = mWeak.get()

	/**
	 * 取消上一次请求
	 */
	fun cancelLastReq() {
		val lastDisposable = mLastReference?.get() ?: return
		lastDisposable.dispose()
		// delete removes the subscription from the container without disposing it a second time.
		mDisposable.delete(lastDisposable)
	}

	/**
	 * 取消请求
	 */
	fun cancelReq(disposable: Disposable) {
		disposable.dispose()
		mDisposable.delete(disposable)
	}

	/**
	 * 默认的方法 添加disposable
	 */
	abstract inner class PresenterObserver<R> : BaseObserver<R>() {
		override fun onSubscribe(d: Disposable) {
			mDisposable.add(d)
			mLastReference = WeakReference(d)
		}

		override fun onNetError(e: Throwable) {
			// The error is dropped silently once the view has been collected or detached.
			mWeak.get()?.onReqFailed(e.message)
		}
	}
}
