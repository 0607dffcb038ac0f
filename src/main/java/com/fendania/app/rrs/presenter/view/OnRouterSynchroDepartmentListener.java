/*
 * Listener for a sync step whose onFail, unlike OnRouterSynchroListener's, carries no message.
 */
package com.fendania.app.rrs.presenter.view;

public interface OnRouterSynchroDepartmentListener {
    void onStart();

    void onSuccess();

    void onFail();
}
