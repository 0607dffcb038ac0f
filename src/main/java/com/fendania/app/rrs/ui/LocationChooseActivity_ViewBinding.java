/*
 * Wires LocationChooseActivity's title and list fields and its back-button handler to the layout,
 * and clears them in unbind. The constructor looks up the views by id, and the back button gets a
 * debouncing listener that forwards to onClick.
 */
package com.fendania.app.rrs.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;

public class LocationChooseActivity_ViewBinding implements Unbinder {
  private LocationChooseActivity target;

  /**
   * Keeps the back button so unbind can detach its listener.
   */
  private View view2131296598;

  @UiThread
  public LocationChooseActivity_ViewBinding(LocationChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationChooseActivity_ViewBinding(final LocationChooseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.apptextview_title_locationchoose, "field 'title'", AppTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview_locationchoose, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.imageview_back_locationchoose, "method 'onClick'");
    view2131296598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationChooseActivity target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;

    view2131296598.setOnClickListener(null);
    view2131296598 = null;
  }
}
