/*
 * Connects ChooseSchoolOrDepartmentActivity to its layout with ButterKnife. The constructor looks
 * up the title, list and letter views by id into the activity's fields. It also makes the back,
 * finish and search views forward their clicks to the activity's onClick. The three click views
 * are kept in fields so unbind can remove their listeners; unbind also clears the view fields and
 * can run only once.
 */
package com.fendania.app.rrs.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.widget.AppTextView;
import com.codespace.addresslib.LetterView;
import com.fendania.app.rrs.R;

public class ChooseSchoolOrDepartmentActivity_ViewBinding implements Unbinder {
  private ChooseSchoolOrDepartmentActivity target;

  private View view2131296594;

  private View view2131297422;

  private View view2131296536;

  @UiThread
  public ChooseSchoolOrDepartmentActivity_ViewBinding(ChooseSchoolOrDepartmentActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSchoolOrDepartmentActivity_ViewBinding(final ChooseSchoolOrDepartmentActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field or method in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.apptextview_title_chooseschoolordepartmentionchoose, "field 'title'", AppTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview_chooseschoolordepartmentionchoose, "field 'recyclerView'", RecyclerView.class);
    target.letterView = Utils.findRequiredViewAsType(source, R.id.letterView, "field 'letterView'", LetterView.class);
    view = Utils.findRequiredView(source, R.id.imageview_back_chooseschoolordepartmentionchoose, "method 'onClick'");
    view2131296594 = view;
    // Repeated clicks in quick succession reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_finish_chooseschoolordepartmentionchoose, "method 'onClick'");
    view2131297422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flHomeTitleSearchV2, "method 'onClick'");
    view2131296536 = view;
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
    ChooseSchoolOrDepartmentActivity target = this.target;
    // Clearing target first makes a second call fail with IllegalStateException instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.letterView = null;

    // Removing the listeners stops these views from holding a reference to the activity.
    view2131296594.setOnClickListener(null);
    view2131296594 = null;
    view2131297422.setOnClickListener(null);
    view2131297422 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
  }
}
