/*
 * Butter Knife binding for LocationCityChooseActivity. The constructor finds the title and list
 * views by id and stores them in the activity's fields. It also routes clicks on the back and
 * finish views to the activity's onClick. The two View fields keep those click views so that
 * unbind can remove their listeners and clear every bound field.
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

public class LocationCityChooseActivity_ViewBinding implements Unbinder {
  private LocationCityChooseActivity target;

  /**
   * Holds the back view so unbind can detach its listener; the second field does the same for the
   * finish view.
   */
  private View view2131296599;

  private View view2131297424;

  @UiThread
  public LocationCityChooseActivity_ViewBinding(LocationCityChooseActivity target) {
    // Searches from the window's decor view, so the activity must already have called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationCityChooseActivity_ViewBinding(final LocationCityChooseActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type.
    target.title = Utils.findRequiredViewAsType(source, R.id.apptextview_title_locationcitychoose, "field 'title'", AppTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview_locationcitychoose, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.imageview_back_locationcitychoose, "method 'onClick'");
    view2131296599 = view;
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_finish_locationcitychoose, "method 'onClick'");
    view2131297424 = view;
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
    LocationCityChooseActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;

    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131297424.setOnClickListener(null);
    view2131297424 = null;
  }
}
