/*
 * Binds EditMineDataActivity's profile-editing screen. Sixteen activity fields receive views from
 * the layout, and eleven views get click listeners that all call the activity's single onClick.
 * headImage and greadRelativeLayout are both stored in a field and clickable. Ids come from two R
 * classes: com.fendania.app.R for tvTitle and etDepartment, and com.fendania.app.rrs.R for the
 * rest, so the view tree must contain ids from both. unbind reverses everything by nulling the
 * sixteen fields, then removing and forgetting the eleven listeners, and it may run only once.
 */
package com.fendania.app.rrs.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.view.RoundImageView;
import com.fendania.app.R;
import com.fendania.app.rrs.ui.widgets.CustomEditLayout;

public class EditMineDataActivity_ViewBinding implements Unbinder {
  private EditMineDataActivity target;

  /**
   * These eleven fields hold clickable views so unbind can detach their listeners; nothing else in
   * this class reads them.
   */
  private View view2131296609;

  private View view2131297218;

  private View view2131296596;

  private View view2131297423;

  private View view2131297225;

  private View view2131297223;

  private View view2131297216;

  private View view2131297214;

  private View view2131297221;

  private View view2131297220;

  private View view2131297215;

  /**
   * The decor view is the lookup root, so the activity's content view must be set before this
   * constructor runs.
   */
  @UiThread
  public EditMineDataActivity_ViewBinding(EditMineDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because every anonymous listener below captures it and forwards clicks to
   * target.onClick.
   */
  @UiThread
  public EditMineDataActivity_ViewBinding(final EditMineDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not the requested class.
    // For example, a layout that gives tvTitle a view that is not a TextView fails here rather
    // than at first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.home = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.textview_home_editminedataactivity, "field 'home'", TextView.class);
    target.grade = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.textview_grade_editminedataactivity, "field 'grade'", TextView.class);
    target.sexText = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.textview_sex_editminedataactivity, "field 'sexText'", TextView.class);
    // A view that is both a field and a click target is found once with findRequiredView. castView
    // then checks its type for the field, and the same View object gets the listener, so the field
    // and the clickable view are always the same object.
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.imageview_headportrait_editminedataactivity, "field 'headImage' and method 'onClick'");
    target.headImage = Utils.castView(view, com.fendania.app.rrs.R.id.imageview_headportrait_editminedataactivity, "field 'headImage'", RoundImageView.class);
    view2131296609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // uName, etDepartment, etDepartmentIntro, position and signature are bound as
    // CustomEditLayout, while school and department are bound as TextView. Changing the layout's
    // widget class for any of them makes the cast fail here.
    target.uName = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.edittext_uname_editminedataactivity, "field 'uName'", CustomEditLayout.class);
    target.school = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.edittext_school_editminedataactivity, "field 'school'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.edittext_departmentId_editminedataactivity, "field 'department'", TextView.class);
    // This id comes from the imported com.fendania.app.R, unlike its neighbours, which name
    // com.fendania.app.rrs.R in full.
    target.etDepartment = Utils.findRequiredViewAsType(source, R.id.etDepartment, "field 'etDepartment'", CustomEditLayout.class);
    target.etDepartmentIntro = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.etDepartmentIntro, "field 'etDepartmentIntro'", CustomEditLayout.class);
    target.position = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.edittext_uposition_editminedataactivity, "field 'position'", CustomEditLayout.class);
    target.ageText = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.textview_age_editdataactivity, "field 'ageText'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.textview_location_editdataactivity, "field 'location'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.textview_signature_editminedataactivity, "field 'signature'", CustomEditLayout.class);
    target.auth = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.textview_authen_editminedataactivity, "field 'auth'", TextView.class);
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.relativelayout_gread_editminedataactivity, "field 'greadRelativeLayout' and method 'onClick'");
    target.greadRelativeLayout = Utils.castView(view, com.fendania.app.rrs.R.id.relativelayout_gread_editminedataactivity, "field 'greadRelativeLayout'", RelativeLayout.class);
    view2131297218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are listener-only: their ids feed no field, so the activity sees them
    // only as the View argument passed to onClick.
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.imageview_back_editdataactivity, "method 'onClick'");
    view2131296596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.textview_finish_editminedataactivity, "method 'onClick'");
    view2131297423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.relativelayout_sex_editminedataactivity, "method 'onClick'");
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.relativelayout_school_editminedataactivity, "method 'onClick'");
    view2131297223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.relativelayout_department_editminedataactivity, "method 'onClick'");
    view2131297216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.relativelayout_age_editminedataactivity, "method 'onClick'");
    view2131297214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.relativelayout_location_editminedataactivity, "method 'onClick'");
    view2131297221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.relativelayout_home_editminedataactivity, "method 'onClick'");
    view2131297220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.relativelayout_auth_editminedataactivity, "method 'onClick'");
    view2131297215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Copying target to a local before nulling the field lets the rest of the method clear the
   * activity's fields, while a repeated call finds null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditMineDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these sixteen fields drops the activity's references to the views, so the view tree
    // can be released once the listeners below are gone too.
    target.tvTitle = null;
    target.home = null;
    target.grade = null;
    target.sexText = null;
    target.headImage = null;
    target.uName = null;
    target.school = null;
    target.department = null;
    target.etDepartment = null;
    target.etDepartmentIntro = null;
    target.position = null;
    target.ageText = null;
    target.location = null;
    target.signature = null;
    target.auth = null;
    target.greadRelativeLayout = null;

    // Each listener is removed before its field is nulled. Nulling first would leave no reference
    // to call setOnClickListener(null) on, and the listener would keep the activity reachable from
    // the view.
    view2131296609.setOnClickListener(null);
    view2131296609 = null;
    view2131297218.setOnClickListener(null);
    view2131297218 = null;
    view2131296596.setOnClickListener(null);
    view2131296596 = null;
    view2131297423.setOnClickListener(null);
    view2131297423 = null;
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
    view2131297223.setOnClickListener(null);
    view2131297223 = null;
    view2131297216.setOnClickListener(null);
    view2131297216 = null;
    view2131297214.setOnClickListener(null);
    view2131297214 = null;
    view2131297221.setOnClickListener(null);
    view2131297221 = null;
    view2131297220.setOnClickListener(null);
    view2131297220 = null;
    view2131297215.setOnClickListener(null);
    view2131297215 = null;
  }
}
