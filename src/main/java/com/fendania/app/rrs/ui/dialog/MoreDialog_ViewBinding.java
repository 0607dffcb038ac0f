/*
 * Connects MoreDialog to its layout. The constructor finds six clickable rows and two collect
 * views under the given root. It stores five of them in the dialog's fields and gives each
 * clickable row a debouncing listener that forwards the tapped view to onViewClicked. References
 * to the six rows are kept here so unbind can remove their listeners; unbind also clears the
 * dialog's fields and may run only once.
 */
package com.fendania.app.rrs.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendania.app.R;

public class MoreDialog_ViewBinding implements Unbinder {
  private MoreDialog target;

  /**
   * Kept only so unbind can detach the click listeners; the dialog holds no fields for the share,
   * collect or cancel rows.
   */
  private View updateButtonView;
  private View deleteButtonView;
  private View reportButtonView;
  private View shareButtonView;
  private View collectButtonView;
  private View cancelButtonView;

  @UiThread
  public MoreDialog_ViewBinding(MoreDialog target) {
    // Uses the window's decor view as root, so the dialog's content view must already be set, as
    // BaseDialog does in its constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreDialog_ViewBinding(final MoreDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and it throws if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.vUpdate, "field 'vUpdate' and method 'onViewClicked'");
    target.vUpdate = Utils.castView(view, R.id.vUpdate, "field 'vUpdate'", LinearLayout.class);
    updateButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread has moved on, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.vDelete, "field 'vDelete' and method 'onViewClicked'");
    target.vDelete = Utils.castView(view, com.fendania.app.rrs.R.id.vDelete, "field 'vDelete'", LinearLayout.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.vReport, "field 'vReport' and method 'onViewClicked'");
    target.vReport = Utils.castView(view, com.fendania.app.rrs.R.id.vReport, "field 'vReport'", LinearLayout.class);
    reportButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views are fields only and get no click listener.
    target.tvCollect = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.tvCollect, "field 'tvCollect'", TextView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, com.fendania.app.rrs.R.id.ivCollect, "field 'ivCollect'", ImageView.class);
    // The share, collect and cancel rows get listeners but no fields, so MoreDialog cannot reach
    // them directly.
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.vShare, "method 'onViewClicked'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.vCollect, "method 'onViewClicked'");
    collectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.vCancel, "method 'onViewClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so any later call fails the check above and throws.
    this.target = null;

    target.vUpdate = null;
    target.vDelete = null;
    target.vReport = null;
    target.tvCollect = null;
    target.ivCollect = null;

    // All six stored rows lose their listeners, so taps after unbind no longer reach a dialog
    // whose fields are now null.
    updateButtonView.setOnClickListener(null);
    updateButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    reportButtonView.setOnClickListener(null);
    reportButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    collectButtonView.setOnClickListener(null);
    collectButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
