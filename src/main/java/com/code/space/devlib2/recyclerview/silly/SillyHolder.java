/*
 * Base for item holders. createHolder describes a view through the provider, setData binds data by
 * position, and the click hooks do nothing unless overridden.
 */
package com.code.space.devlib2.recyclerview.silly;

import android.view.View;

import com.code.space.devlib2.recyclerview.datamanger.AdapterDataManager;

public abstract class SillyHolder {

    public abstract void createHolder(SillyProvider provider);

    public void onItemClick(View itemViewGroup, int pos) {

    }

    public void onChildViewClick(View childView, SillyHolder childHolder, int pos) {

    }

    public abstract void setData(int position, AdapterDataManager manager, SillyHolder outHolder);
}
