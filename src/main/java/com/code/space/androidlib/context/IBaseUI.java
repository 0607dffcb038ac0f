/*
 * Joins the component and lifecycle contracts and adds a View-typed accessor keyed by an int id.
 */
package com.code.space.androidlib.context;

import android.view.View;

public interface IBaseUI extends IBaseComponent, UILifeCircleObserver {

    <T extends View> T $(int id);
}
