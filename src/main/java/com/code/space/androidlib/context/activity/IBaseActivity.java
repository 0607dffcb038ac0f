/*
 * Contract for registering lifecycle observers and handling a title bar back press.
 */
package com.code.space.androidlib.context.activity;

import com.code.space.androidlib.context.UILifeCircleObserver;

public interface IBaseActivity {
    void addLifeCircleObserver(UILifeCircleObserver observer);
    void onTitleBackPressed();
}
