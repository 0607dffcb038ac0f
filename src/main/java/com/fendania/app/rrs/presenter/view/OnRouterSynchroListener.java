/*
 * Listener for a sync step: onStart, then onSuccess, or onFail with a message.
 */
package com.fendania.app.rrs.presenter.view;

public interface OnRouterSynchroListener {

    void onStart();

    void onSuccess();

    void onFail(String s);
}
