/*
 * List holder that also supplies the header view for HeadSillyAdapter.
 */
package com.code.space.devlib2.recyclerview.silly;

import android.view.View;
import android.view.ViewGroup;

public abstract class HeadSillyHolder<E> extends ListSillyHolder<E> {

    public abstract View createHeadView(ViewGroup parent);
}
