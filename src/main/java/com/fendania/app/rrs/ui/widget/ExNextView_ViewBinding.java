package com.fendania.app.rrs.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendania.app.rrs.R;

/**
 * Assigns ExNextView's spinning image from its own inflated layout; unbind clears it.
 */
public class ExNextView_ViewBinding implements Unbinder {
  private ExNextView target;

  @UiThread
  public ExNextView_ViewBinding(ExNextView target) {
    this(target, target);
  }

  @UiThread
  public ExNextView_ViewBinding(ExNextView target, View source) {
    this.target = target;

    // Required: view_ex_next must hold R.id.image as an ImageView.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExNextView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
  }
}
