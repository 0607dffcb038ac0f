/*
 * Ties a presenter to the activity lifecycle. The subclass supplies the presenter, which is
 * attached to the activity in onCreate and detached in onDestroy. The class also shows and hides
 * one reusable wait dialog.
 */
package com.fendania.app.rrs.base;

import android.os.Bundle;

import com.fendania.app.rrs.ui.dialog.WaitDialog;

public abstract class MVPBaseActivity<V, P extends BasePresenter<V>> extends BaseActivity {
    protected P mvpPresenter;

    /**
     * One dialog instance per activity, reused by every showDialog and hideDialog call.
     */
    protected WaitDialog waitDialog = WaitDialog.Companion.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = createPresenter();
        // This cast is unchecked, so a subclass must itself implement V for the presenter's view
        // calls to work.
        mvpPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when no presenter was created.
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }

    protected abstract P createPresenter();

    public void showLoading() {
        showProgressDialog("加载中");
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void showDialog(String tag){
        waitDialog.show(getSupportFragmentManager(),tag);
        // Set after show, so the user cannot close the dialog with back or an outside touch.
        waitDialog.setCancelable(false);
    }

    public void hideDialog(){
        waitDialog.dismiss();
    }
}
