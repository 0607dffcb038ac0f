/*
 * Connects UpEvidenceActivity's add-photo container field and its single onClick handler to views
 * found under a source view. The constructor looks up the container and eight clickable views:
 * back, three add-photo, three delete-photo and submit. It routes every click through a debouncing
 * listener to target.onClick, and keeps each clickable view in a field so unbind can detach its
 * listener later. Construction must follow layout inflation, because a missing id makes the lookup
 * throw, and unbind may run only once.
 */
package com.fendania.app.rrs.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendania.app.rrs.R;

public class UpEvidenceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private UpEvidenceActivity target;

  private View view2131296604;

  private View view2131296590;

  private View view2131296591;

  private View view2131296592;

  private View view2131296606;

  private View view2131296607;

  private View view2131296608;

  private View view2131296391;

  @UiThread
  public UpEvidenceActivity_ViewBinding(UpEvidenceActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpEvidenceActivity_ViewBinding(final UpEvidenceActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a LinearLayout; the quoted text only names the
    // field in that error message.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_addphoto_upevidence, "field 'linearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imageview_back_upevidence, "method 'onClick'");
    view2131296604 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The add-photo and delete-photo views all share the same onClick, which has to tell them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.imageview_addphoto1_upevidence, "method 'onClick'");
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_addphoto2_upevidence, "method 'onClick'");
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_addphoto3_upevidence, "method 'onClick'");
    view2131296592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_deletephoto1_upevidence, "method 'onClick'");
    view2131296606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_deletephoto2_upevidence, "method 'onClick'");
    view2131296607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_deletephoto3_upevidence, "method 'onClick'");
    view2131296608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_submit_upevidence, "method 'onClick'");
    view2131296391 = view;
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
    UpEvidenceActivity target = this.target;
    // The first unbind nulls the target, so a second call fails here instead of clearing the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field and detaching every listener removes the references from these views back
    // to the activity.
    target.linearLayout = null;

    view2131296604.setOnClickListener(null);
    view2131296604 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
    view2131296607.setOnClickListener(null);
    view2131296607 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
  }
}
