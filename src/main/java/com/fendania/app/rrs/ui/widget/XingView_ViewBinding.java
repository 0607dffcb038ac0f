/*
 * Assigns XingView's icon and title fields from views found in a source view and nulls them in
 * unbind. unbind throws IllegalStateException if called after the bindings are already cleared.
 */
package com.fendania.app.rrs.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;

public class XingView_ViewBinding implements Unbinder {
  private XingView target;

  @UiThread
  public XingView_ViewBinding(XingView target) {
    // The one-argument form searches the XingView itself.
    this(target, target);
  }

  @UiThread
  public XingView_ViewBinding(XingView target, View source) {
    this.target = target;

    // Required lookups fail at bind time with the quoted field name when an id is missing or has
    // the wrong type.
    target.ivXing = Utils.findRequiredViewAsType(source, R.id.ivXing, "field 'ivXing'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.fendania.app.R.id.tvTitle, "field 'tvTitle'", AppTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivXing = null;
    target.tvTitle = null;
  }
}
