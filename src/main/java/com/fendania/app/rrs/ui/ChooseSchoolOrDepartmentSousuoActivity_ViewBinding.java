/*
 * Connects six views of a search screen's layout to fields of
 * ChooseSchoolOrDepartmentSousuoActivity, then clears them again under ButterKnife's Unbinder
 * contract. The constructor finds each view under the given root and writes it into the activity.
 * unbind later sets the same fields to null so the activity no longer holds the view tree. Each
 * binding can be unbound only once.
 */
package com.fendania.app.rrs.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.space.reslib.widget.AppImageView;
import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.R;

public class ChooseSchoolOrDepartmentSousuoActivity_ViewBinding implements Unbinder {
  private ChooseSchoolOrDepartmentSousuoActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups below fail.
   */
  @UiThread
  public ChooseSchoolOrDepartmentSousuoActivity_ViewBinding(
      ChooseSchoolOrDepartmentSousuoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSchoolOrDepartmentSousuoActivity_ViewBinding(
      ChooseSchoolOrDepartmentSousuoActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes the call throw. The
    // quoted string only names the field in that error.
    target.tbSearchPostMain = Utils.findRequiredViewAsType(source, R.id.tbSearchPostMain, "field 'tbSearchPostMain'", Toolbar.class);
    target.llSearchPostContainer = Utils.findRequiredViewAsType(source, R.id.llSearchPostContainer, "field 'llSearchPostContainer'", LinearLayout.class);
    target.svSearchPost = Utils.findRequiredViewAsType(source, R.id.svSearchPost, "field 'svSearchPost'", SearchView.class);
    target.tvSearchPostCancel = Utils.findRequiredViewAsType(source, R.id.tvSearchPostCancel, "field 'tvSearchPostCancel'", AppTextView.class);
    target.rvSearchPostMain = Utils.findRequiredViewAsType(source, R.id.rvSearchPostMain, "field 'rvSearchPostMain'", ListView.class);
    target.ivSearchPostDelete = Utils.findRequiredViewAsType(source, R.id.ivSearchPostDelete, "field 'ivSearchPostDelete'", AppImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first means a second unbind call hits the
    // exception instead of clearing the fields twice.
    ChooseSchoolOrDepartmentSousuoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbSearchPostMain = null;
    target.llSearchPostContainer = null;
    target.svSearchPost = null;
    target.tvSearchPostCancel = null;
    target.rvSearchPostMain = null;
    target.ivSearchPostDelete = null;
  }
}
