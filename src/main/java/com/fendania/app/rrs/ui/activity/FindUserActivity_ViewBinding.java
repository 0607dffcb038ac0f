/*
 * Binds FindUserActivity's five text fields and routes back and search clicks, through debouncing
 * listeners, to onViewClicked; unbind clears the fields and listeners and throws if it is called
 * twice.
 */
package com.fendania.app.rrs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendania.app.rrs.R;

public class FindUserActivity_ViewBinding implements Unbinder {
  private FindUserActivity target;

  private View view2131296622;

  private View view2131297821;

  @UiThread
  public FindUserActivity_ViewBinding(FindUserActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindUserActivity_ViewBinding(final FindUserActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not an EditText.
    target.et1 = Utils.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
    target.et2 = Utils.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
    target.et3 = Utils.findRequiredViewAsType(source, R.id.et3, "field 'et3'", EditText.class);
    target.et4 = Utils.findRequiredViewAsType(source, R.id.et4, "field 'et4'", EditText.class);
    target.et5 = Utils.findRequiredViewAsType(source, R.id.et5, "field 'et5'", EditText.class);
    // The back and search ids come from com.fendania.app.R, while the fields use this package's R.
    view = Utils.findRequiredView(source, com.fendania.app.R.id.ivBack, "method 'onViewClicked'");
    // Kept so unbind can detach this listener.
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.R.id.vSearch, "method 'onViewClicked'");
    view2131297821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindUserActivity target = this.target;
    // The first unbind nulls the target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et1 = null;
    target.et2 = null;
    target.et3 = null;
    target.et4 = null;
    target.et5 = null;

    // Detaching the listeners drops the views' references back to the activity.
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131297821.setOnClickListener(null);
    view2131297821 = null;
  }
}
