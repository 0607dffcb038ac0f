/*
 * Turns the observer callbacks into onSuccess, onFailure and onFinish. Each onNext goes to
 * onSuccess, and either terminal event ends in onFinish.
 */
package com.fendania.app.rrs.base;

import com.code.space.okhttplib.HttpRespException;

import java.net.SocketTimeoutException;

import io.reactivex.observers.DisposableObserver;

/**
 * BasePresenter.addDisposable 的回调: 结果交给 onSuccess, 出错时 onFailure 得到提示文字,
 * 请求结束(成功或失败)后都会调用 onFinish
 */
public abstract class ApiCallback<M> extends DisposableObserver<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    @Override
    public void onNext(M model) {
        onSuccess(model);
    }

    /**
     * 与 framework.base.BaseObserver 相同的提示文字
     */
    @Override
    public void onError(Throwable e) {
        // Example: a SocketTimeoutException gives the timeout text, an HttpRespException passes on
        // its own message, and anything else gets the generic text. onFinish then runs after
        // onFailure.
        if (e instanceof SocketTimeoutException) {
            onFailure("网络连接超时啦");
        } else if (e instanceof HttpRespException) {
            onFailure(e.getMessage());
        } else {
            onFailure("网络异常，请稍后再试!");
        }
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
