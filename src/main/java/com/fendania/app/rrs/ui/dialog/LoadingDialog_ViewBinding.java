/*
 * Binds the progress bar of a LoadingDialog. The constructor looks up pbDialogWait under the given
 * root, by default the window's decor view, checks its type and stores it; unbind clears it.
 * unbind works once: a second call throws IllegalStateException because target is cleared first.
 */
package com.fendania.app.rrs.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendania.app.R;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  @UiThread
  public LoadingDialog_ViewBinding(LoadingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    // Throws when the view is missing or is not a ContentLoadingProgressBar.
    target.pbDialogWait = Utils.findRequiredViewAsType(source, R.id.pbDialogWait, "field 'pbDialogWait'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbDialogWait = null;
  }
}
