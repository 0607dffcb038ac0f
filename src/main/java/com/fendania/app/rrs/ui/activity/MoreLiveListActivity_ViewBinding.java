/*
 * Binds MoreLiveListActivity's recycler and tvTitle fields to views looked up by id, and routes
 * debounced clicks on the back view to onViewClicked. The one-argument constructor looks views up
 * in the activity's decor view. unbind nulls the fields and removes the click listener. A second
 * call throws IllegalStateException because target is already null.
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

public class MoreLiveListActivity_ViewBinding implements Unbinder {
  private MoreLiveListActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131296712;

  @UiThread
  public MoreLiveListActivity_ViewBinding(MoreLiveListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreLiveListActivity_ViewBinding(final MoreLiveListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The string
    // names the field in that error.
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
    MoreLiveListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.tvTitle = null;

    view2131296712.setOnClickListener(null);
    view2131296712 = null;
  }
}
