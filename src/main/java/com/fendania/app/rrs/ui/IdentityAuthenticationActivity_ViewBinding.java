/*
 * Wires IdentityAuthenticationActivity's view fields and click handler to the inflated layout, and
 * undoes the wiring in unbind. The constructor looks up six views by id into the activity's
 * fields. It also attaches a debouncing click listener to five views, and each of those listeners
 * forwards to the activity's onClick. Those five views are kept in fields so unbind can detach
 * their listeners.
 */
package com.fendania.app.rrs.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.ui.widgets.CustomEditLayout;

public class IdentityAuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call sees this and throws.
   */
  private IdentityAuthenticationActivity target;

  /**
   * These five fields keep the views that got click listeners (the back button, name field, school
   * row, department row and grade row), so unbind can remove the listeners.
   */
  private View view2131296597;

  private View view2131296463;

  private View view2131297224;

  private View view2131297217;

  private View view2131297219;

  @UiThread
  public IdentityAuthenticationActivity_ViewBinding(IdentityAuthenticationActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityAuthenticationActivity_ViewBinding(final IdentityAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type,
    // naming the field in the message.
    target.school = Utils.findRequiredViewAsType(source, R.id.edittext_school_identityauthen, "field 'school'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.edittext_department_identityauthen, "field 'department'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.textview_grade_identityauthen, "field 'grade'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview_identityauthentication, "field 'gridView'", GridView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.textview_note_identityauthentication, "field 'note'", TextView.class);
    target.etDepartment = Utils.findRequiredViewAsType(source, com.fendania.app.R.id.etDepartment, "field 'etDepartment'", CustomEditLayout.class);
    view = Utils.findRequiredView(source, R.id.imageview_back_identityauthentication, "method 'onClick'");
    view2131296597 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edittext_name_identityauthen, "method 'onClick'");
    view2131296463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativelayout_school_ident, "method 'onClick'");
    view2131297224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativelayout_department_ident, "method 'onClick'");
    view2131297217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativelayout_gread_ident, "method 'onClick'");
    view2131297219 = view;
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
    IdentityAuthenticationActivity target = this.target;
    // Calling unbind twice throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.school = null;
    target.department = null;
    target.grade = null;
    target.gridView = null;
    target.note = null;
    target.etDepartment = null;

    // Detaching the listeners stops them from keeping the activity reachable through the views.
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296463.setOnClickListener(null);
    view2131296463 = null;
    view2131297224.setOnClickListener(null);
    view2131297224 = null;
    view2131297217.setOnClickListener(null);
    view2131297217 = null;
    view2131297219.setOnClickListener(null);
    view2131297219 = null;
  }
}
