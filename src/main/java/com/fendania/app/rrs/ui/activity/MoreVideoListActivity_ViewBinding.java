/*
 * Binds MoreVideoListActivity's recycler and tvTitle fields to views looked up by id, and routes
 * debounced clicks on the back view to onViewClicked. The one-argument constructor looks views up
 * in the activity's decor view. unbind nulls the fields and removes the listener, and throws
 * IllegalStateException if called twice.
 */
package com.fendania.app.rrs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.view.xrecycler.XRecyclerView;
import com.fendania.app.R;

public class MoreVideoListActivity_ViewBinding implements Unbinder {
  private MoreVideoListActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View view2131296712;

  @UiThread
  public MoreVideoListActivity_ViewBinding(MoreVideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreVideoListActivity_ViewBinding(final MoreVideoListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type. The string names the field in that
    // error.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", XRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPostDetailBack, "method 'onViewClicked'");
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreVideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.tvTitle = null;

    view2131296712.setOnClickListener(null);
    view2131296712 = null;
  }
}
