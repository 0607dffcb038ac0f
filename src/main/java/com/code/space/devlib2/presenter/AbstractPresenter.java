/*
 * Holds the UI object for a presenter and forwards activity calls to it. The constructor keeps the
 * UI weakly unless the runtime class carries the StrongeUi annotation, in which case it keeps a
 * strong reference. getUi reads whichever reference is set. changeUi runs a consumer against the
 * UI on the main thread, posting to that thread when called from another one, and calls releaseUi
 * when the UI is gone. The forwarding methods do nothing or return null once the UI is
 * unavailable, except newIntent, which builds an intent from the application context.
 */
package com.code.space.devlib2.presenter;

import android.app.Activity;
import android.content.Intent;

import com.code.space.androidlib.context.IBaseComponent;
import com.code.space.androidlib.context.IBaseUI;
import com.code.space.androidlib.debug.Logs;
import com.code.space.androidlib.newfeatrue.Consumer;
import com.code.space.androidlib.utils.Contexts;
import com.code.space.androidlib.utils.ThreadTool;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class AbstractPresenter<UI extends IBaseUI> implements IBaseComponent {
    private UI strongUi;
    private Reference<UI> weakUi;

    public AbstractPresenter(UI ui) {
        Logs.logJavaFile("presenter", this);
        //如果没声明强引用,则将持有的对Ui的引用置为弱引用
        if (!getClass().isAnnotationPresent(StrongeUi.class)) {
            this.weakUi = new WeakReference<>(ui);
        } else {
            this.strongUi = ui;
        }
    }

    /**
     * After this, getUi returns null, so changeUi falls through to releaseUi and the forwarding
     * methods become no-ops.
     */
    protected void clearUiReference() {
        strongUi = null;
        weakUi = null;
    }

    /**
     * Checks the strong reference first. A weak reference yields null once its UI object has been
     * garbage collected.
     */
    protected UI getUi() {
        if (strongUi != null) {
            return strongUi;
        }
        if (weakUi != null) {
            return weakUi.get();
        }
        return null;
    }

    /**
     * 释放界面
     */
    protected void releaseUi() {

    }

    /**
     * 在主线程中变化Ui组件的状态,Ui已不存在时释放界面
     *
     * @param handlerUi
     */
    protected void changeUi(final Consumer<UI> handlerUi) {
        // Off the main thread the UI is read inside the posted runnable, so a UI cleared or
        // collected before it runs still leads to releaseUi.
        if (ThreadTool.isMain()) {
            UI ui = getUi();
            if (ui != null) {
                handlerUi.accept(ui);
            } else {
                releaseUi();
            }
        } else {
            ThreadTool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UI ui = getUi();
                    if (ui != null) {
                        handlerUi.accept(ui);
                    } else {
                        releaseUi();
                    }
                }
            });
        }
    }

    //--------------------------------------Ui的代理封装---------------------------------------

    @Override
    public Activity _getActivity() {
        UI ui = getUi();
        if (ui != null)
            return ui._getActivity();
        return null;
    }

    @Override
    public void _finish() {
        UI ui = getUi();
        if (ui != null)
            ui._finish();
    }

    @Override
    public void _startActivity(Class<? extends Activity> target) {
        UI ui = getUi();
        if (ui != null)
            ui._startActivity(target);
    }

    @Override
    public void _startActivity(Intent intent) {
        UI ui = getUi();
        if (ui != null)
            ui._startActivity(intent);
    }

    @Override
    public Intent newIntent(Class<? extends Activity> target) {
        UI ui = getUi();
        if (ui != null)
            return ui.newIntent(target);
        // Without a UI this falls back to the application context. FLAG_ACTIVITY_NEW_TASK is
        // needed to start an activity from a non-activity context.
        return new Intent(Contexts.getContext(), target).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void _startActivityForResult(Intent intent, int requestCode) {
        UI ui = getUi();
        if (ui != null)
            ui._startActivityForResult(intent, requestCode);
    }


}
