/*
 * Connects TabView's two fields to views found in a source view and clears them in unbind. Each
 * lookup is a required find, which fails with the given field description if the id is missing.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.fendania.app.rrs.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendania.app.R;

public class TabView_ViewBinding implements Unbinder {
  private TabView target;

  @UiThread
  public TabView_ViewBinding(TabView target) {
    // Uses the TabView itself as the view to search.
    this(target, target);
  }

  @UiThread
  public TabView_ViewBinding(TabView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.vUnder = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.vUnder, "field 'vUnder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TabView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.vUnder = null;
  }
}
