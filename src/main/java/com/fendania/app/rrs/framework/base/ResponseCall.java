/*
 * Observer of HttpModel with empty onSubscribe and onComplete, so subclasses need only implement
 * onNext and onError.
 */
package com.fendania.app.rrs.framework.base;

import com.fendania.app.rrs.framework.model.HttpModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResponseCall implements Observer<HttpModel> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {

    }
}
