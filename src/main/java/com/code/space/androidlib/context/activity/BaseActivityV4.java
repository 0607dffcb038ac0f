/*
 * AppCompat base activity with the same plumbing as the plain base activity. It joins
 * ActivityStack while alive, passes activity and permission results to ActivityRely helpers, and
 * sends int lifecycle flags to observers that it holds only weakly. The ActivityExtra annotation
 * is read in onCreate for keyboard auto-hide. It also exposes itself through a public activity
 * field, records destruction in isDestroy, offers a delayed finish, and returns resources whose
 * configuration is reset to defaults on each getResources call. Subclasses also get a $ view
 * lookup, a TextView text helper and debug logging of activity launches.
 */
package com.code.space.androidlib.context.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.code.space.androidlib.collection.CollectionUtil;
import com.code.space.androidlib.context.IBaseUI;
import com.code.space.androidlib.context.UILifeCircleObserver;
import com.code.space.androidlib.debug.Debugs;
import com.code.space.androidlib.debug.Ex;
import com.code.space.androidlib.debug.Logs;
import com.code.space.androidlib.utils.Contexts;
import com.code.space.androidlib.utils.Systems;
import com.code.space.androidlib.utils.Views;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BaseActivityV4 extends AppCompatActivity implements IBaseUI,IBaseActivity {
    //BaseActivity Created Extra
    private boolean hideKeyboard;

    /**
     * Set to this in onCreate, so it stays null until creation has begun. It gives inner classes
     * and lambdas a typed handle on the activity.
     */
    public BaseActivityV4 activity;
    /**
     * Becomes true only at the very end of onDestroy, after the destroy flag has been sent to
     * observers. Asynchronous work can check it before touching the UI.
     */
    protected boolean isDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Registration happens before the annotation is read and before flag 1 is sent.
        ActivityStack.put(this);
        Class activity = getClass();
        if (activity.isAnnotationPresent(ActivityExtra.class)) {
            ActivityExtra extra = (ActivityExtra) activity.getAnnotation(ActivityExtra.class);
            setAutoHideKeyboard(extra.hideKeyboard());
            boolean canRotate = extra.canRotate();
        }
        // Flag 1 signals creation. The other callbacks use 2 start, 3 resume, 4 pause, 5 stop, 6
        // destroy and 7 restart.
        onLifeCircle(1);
    }

    /**
     * Stays null until the first helper is registered.
     */
    private List<ActivityRely> activityRelies;

    /**
     * Null helpers are ignored. Registering the same helper twice makes it receive each result
     * twice.
     */
    public void addActivityRelyer(ActivityRely activityRely) {
        if (activityRely != null) {
            if (activityRelies == null) activityRelies = new LinkedList<>();
            activityRelies.add(activityRely);
        }
    }

    protected void removeActivityRelyer(ActivityRely activityRely){
        if (CollectionUtil.notEmpty(activityRelies)){
            activityRelies.remove(activityRely);
        }
    }

    /**
     * Holds weak wrappers, so an observer registered here can still be garbage collected.
     */
    private List<LeakUIObserver> lifeCircleObservers;


    /**
     * Each call appends a fresh wrapper, and null observers are skipped.
     */
    public void addLifeCircleObserver(UILifeCircleObserver observer) {
        if (observer != null) {
            if (lifeCircleObservers == null) lifeCircleObservers = new LinkedList<>();
            lifeCircleObservers.add(new LeakUIObserver(observer));
        }
    }

    /**
     * Removal compares by identity. It also clears entries whose referent has been collected.
     */
    protected void removeLifeCircleObserver(UILifeCircleObserver observer){
        if (CollectionUtil.notEmpty(lifeCircleObservers)) {
            Iterator<LeakUIObserver> iterator = lifeCircleObservers.iterator();
            while (iterator.hasNext()){
                LeakUIObserver uiObserver = iterator.next();
                if (uiObserver.shouldRemove(observer)) iterator.remove();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The for-each iterates the live list, so helpers should not change the registration list
        // from within the callback when more than one is registered.
        if (CollectionUtil.size(activityRelies) > 0) {
            if (activityRelies.size() == 1) {//only one efficacy
                activityRelies.get(0).onActivityResult(requestCode, resultCode, data);
            } else {
                for (ActivityRely activityRely : activityRelies) {
                    if (activityRely != null)
                        activityRely.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }




    /**
     * With one helper it is called directly. With several, each is called in the order it was
     * added.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int size = CollectionUtil.size(activityRelies);
        if (size > 0) {
            if (size == 1) {//only one efficacy
                activityRelies.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
            } else {
                for (ActivityRely activityRely : activityRelies) {
                    activityRely.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }

    }

    /**
     * Debug-only lifecycle log that tags each line with the concrete activity's simple name.
     */
    private void logLife(String logLife) {
        if (Debugs.isDebug()) {
            Log.d("TAG DEBUG", "activity life : " + getClass().getSimpleName() + " : " + logLife);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        logLife(Logs.methodName());
        onLifeCircle(2);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        logLife(Logs.methodName());
        onLifeCircle(7);
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLife(Logs.methodName());
        onLifeCircle(3);
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLife(Logs.methodName());
        onLifeCircle(4);
    }

    @Override
    protected void onStop() {
        super.onStop();
        logLife(Logs.methodName());
        onLifeCircle(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Helpers are released before observers hear flag 6, so later results go nowhere while
        // observers still learn of destruction.
        if (activityRelies != null) activityRelies = null;
        logLife(Logs.methodName());
        ActivityStack.remove(this);
        onLifeCircle(6);
        isDestroy = true;
    }

    /**
     * Uses a Handler bound to the calling thread's looper, so finish runs about 400 ms later on
     * that thread. A caller on the main thread can thereby let a short animation or toast show
     * first.
     */
    protected void finishDelay() {
        new Handler().postDelayed(() -> {
            finish();
        }, 400);
    }
    
    /**
     * VIEW is inferred from the assignment target. A wrong type fails with a cast error there, and
     * a missing id yields null.
     */
    @SuppressWarnings("unchecked")
    public <VIEW extends View> VIEW $(@IdRes int id) {
        return (VIEW) findViewById(id);
    }

    public void setAutoHideKeyboard(boolean hideKeyboard) {
        this.hideKeyboard = hideKeyboard;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //hide keyboard
        if (hideKeyboard && ev.getAction() == MotionEvent.ACTION_UP) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                View view = getCurrentFocus();
                // If the focused EditText contains the touch point, the keyboard stays open so
                // typing can go on.
                if (view instanceof EditText) {
                    boolean inView = Views.isInView(ev, view);
                    if (!inView) {//no in edit view
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } else {
                    // With no EditText in focus, or no focus at all, the decor view's window token
                    // is used to hide the keyboard.
                    View decorView = getWindow().getDecorView();
                    inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
            }
        }
        // The touch is always passed on to normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void _finish() {
        finish();
    }

    @Override
    public void _startActivity(Class<? extends Activity> target) {
        startActivity(new Intent(this, target));
    }

    @Override
    public void _startActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public Activity _getActivity() {
        return this;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // A launch failure is passed to Ex.throwE. The debug trace below only runs if that
            // call returns.
            Ex.throwE(e);
        }
        if (Debugs.isDebug()) {
            StringBuilder msg = new StringBuilder("startActivityCaller");
            String ls = Systems.lineSeparator();
            msg.append(ls);
            msg.append("to");
            msg.append(ls);
            ComponentName component = intent.getComponent();
            // Explicit intents log the target class and a "from" header. Implicit ones log only
            // the intent action.
            if (component != null) {
                msg.append(Logs.javaFile(component.getClassName()));
                msg.append(ls);
                msg.append("from");
                msg.append(ls);
            } else {
                msg.append(intent.getAction());
            }
            // Only frames that pass shouldLogPrintStackTraceElement are kept. By default those are
            // frames starting with the app package name, which show the calling code.
            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
            for (StackTraceElement trace : traces) {
                String traceMsg = trace.toString();
                if (shouldLogPrintStackTraceElement(traceMsg)){
                    msg.append(traceMsg).append(ls);
                }
            }
            Log.d("jump trace", msg.toString());
        }
    }

    /**
     * Override to change which stack frames the jump trace includes.
     */
    protected boolean shouldLogPrintStackTraceElement(String traceMsg){
        return traceMsg.startsWith(Contexts.getPackageName());
    }

    @Override
    public void onTitleBackPressed() {
        onBackPressed();
    }

    @Override
    public Intent newIntent(Class<? extends Activity> target) {
        return new Intent(this,target);
    }

    @Override
    public void _startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent,requestCode);
    }

    /**
     * Collected observers are dropped during the broadcast instead of being notified.
     */
    @Override
    public void onLifeCircle(int flag) {
        if (CollectionUtil.notEmpty(lifeCircleObservers)) {
            Iterator<LeakUIObserver> iterator = lifeCircleObservers.iterator();
            while (iterator.hasNext()) {
                LeakUIObserver observer = iterator.next();
                // A null argument matches only cleared references, since a living observer never
                // equals null.
                if (observer.shouldRemove(null)) {
                    iterator.remove();
                }else {
                    observer.onLifeCircle(flag);
                }
            }
        }
    }

    @Override
    public Resources getResources() {//禁止字体放大
        // A fresh default configuration is applied on every call. Font scale and the other
        // configuration fields therefore go back to defaults before the resources are returned.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Reads the view's current text as a String. The TextView must not be null.
     */
    protected String getValue(TextView textView){
        return textView.getText().toString();
    }

    /**
     * Forwards lifecycle flags to an observer held weakly. Once that observer is collected, it
     * silently stops forwarding.
     */
    private static class LeakUIObserver implements UILifeCircleObserver {

        private final Reference<UILifeCircleObserver> realObserver;

        public LeakUIObserver(UILifeCircleObserver realObserver) {
            this.realObserver = new WeakReference<>(realObserver);
        }

        @Override
        public void onLifeCircle(int flag) {
            UILifeCircleObserver observer = realObserver.get();
            if (observer != null) {
                observer.onLifeCircle(flag);
            }
        }

        /**
         * True when the referent is gone or is the same instance as the argument. Both purging and
         * explicit removal rely on this.
         */
        public boolean shouldRemove(UILifeCircleObserver oberserver) {
            UILifeCircleObserver observer = realObserver.get();
            return observer == null || observer == oberserver;
        }
    }

}
