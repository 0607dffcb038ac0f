/*
 * Keeps a weak reference to the view and a Retrofit-built API service, and gathers RxJava
 * subscriptions in one container so they can all be cleared together. Call attachView before
 * getView or any request through mExtApiStores. Calling detachView drops the view and clears every
 * pending subscription.
 */
package com.fendania.app.rrs.base;

import com.code.space.okhttplib.NetClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<V> {
    protected ExternalApiStores mExtApiStores;
    private CompositeDisposable mCompositeDisposable;
    protected Reference<V> mvpView;

    public void attachView(V mvpView) {
        // A weak reference lets the view be garbage-collected even while a request still holds
        // this presenter.
        this.mvpView = new WeakReference<>(mvpView);
        mExtApiStores = NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class);

    }

    protected V getView() {
        return mvpView.get();
    }

    /**
     * Check this before getView, because the view may already be detached or collected.
     */
    public boolean isViewAttached() {
        return mvpView != null && mvpView.get() != null;
    }

    public void detachView() {
        mvpView.clear();
        mvpView = null;
        onUnsubscribe();
    }

    /**
     * RXJava取消注册，以避免内存泄露
     */
    public void onUnsubscribe() {
        if (mCompositeDisposable != null) {
            // clear() disposes the current subscriptions but keeps the container usable, so
            // addDisposable still works afterwards.
            mCompositeDisposable.clear();
        }
    }

    /**
     * Creates the container on first use. The work runs on the IO scheduler and results are
     * delivered on the Android main thread.
     */
    public void addDisposable(Observable observable, DisposableObserver observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add((Disposable) observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
