/*
 * Connects NewActTimeDialog's annotated fields and click handler to views under a given root. The
 * constructor looks up each required view by id, stores it on the target and routes the cancel,
 * commit and root clicks to onViewClicked. unbind reverses this by nulling the fields and removing
 * the listeners, and allows only one call per binding.
 */
package com.fendania.app.rrs.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.view.WheelView;
import com.fendania.app.rrs.R;

public class NewActTimeDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private NewActTimeDialog target;

  /**
   * Kept only so unbind can detach their click listeners.
   */
  private View btnDialogBirthdayCancelView;
  private View btnDialogBirthdayCommitView;
  private View llDialogBirthdayRootView;

  @UiThread
  public NewActTimeDialog_ViewBinding(final NewActTimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout lacks the id, so layout ids and
    // fields must stay in step.
    view = Utils.findRequiredView(source, R.id.btnDialogBirthdayCancel, "field 'btnDialogBirthdayCancel' and method 'onViewClicked'");
    target.btnDialogBirthdayCancel = Utils.castView(view, R.id.btnDialogBirthdayCancel, "field 'btnDialogBirthdayCancel'", Button.class);
    btnDialogBirthdayCancelView = view;
    // Debounced listener that forwards to the dialog's handler, which branches on the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDialogBirthdayCommit, "field 'btnDialogBirthdayCommit' and method 'onViewClicked'");
    target.btnDialogBirthdayCommit = Utils.castView(view, R.id.btnDialogBirthdayCommit, "field 'btnDialogBirthdayCommit'", Button.class);
    btnDialogBirthdayCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The wheels get no listener here; the dialog attaches its own in onCreateView.
    target.wvDialogBirthYear = Utils.findRequiredViewAsType(source, R.id.wvDialogBirthYear, "field 'wvDialogBirthYear'", WheelView.class);
    target.wvDialogBirthMonth = Utils.findRequiredViewAsType(source, R.id.wvDialogBirthMonth, "field 'wvDialogBirthMonth'", WheelView.class);
    target.wvDialogBirthDay = Utils.findRequiredViewAsType(source, R.id.wvDialogBirthDay, "field 'wvDialogBirthDay'", WheelView.class);
    target.wvDialogBirthHour = Utils.findRequiredViewAsType(source, R.id.wvDialogBirthHour, "field 'wvDialogBirthHour'", WheelView.class);
    target.wvDialogBirthMinute = Utils.findRequiredViewAsType(source, R.id.wvDialogBirthMinute, "field 'wvDialogBirthMinute'", WheelView.class);
    // The root layout has no field, only a click listener, so its clicks reach onViewClicked
    // without the view being stored on the dialog.
    view = Utils.findRequiredView(source, R.id.ll_dialog_birthday_root, "method 'onViewClicked'");
    llDialogBirthdayRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewActTimeDialog target = this.target;
    // Stops a second unbind, e.g. onDestroyView running twice on one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling first makes any later call fail at the check above.
    this.target = null;

    target.btnDialogBirthdayCancel = null;
    target.btnDialogBirthdayCommit = null;
    target.wvDialogBirthYear = null;
    target.wvDialogBirthMonth = null;
    target.wvDialogBirthDay = null;
    target.wvDialogBirthHour = null;
    target.wvDialogBirthMinute = null;

    // Removing the listeners stops the views from calling back into the dialog.
    btnDialogBirthdayCancelView.setOnClickListener(null);
    btnDialogBirthdayCancelView = null;
    btnDialogBirthdayCommitView.setOnClickListener(null);
    btnDialogBirthdayCommitView = null;
    llDialogBirthdayRootView.setOnClickListener(null);
    llDialogBirthdayRootView = null;
  }
}
