/*
 * Connects a MoreLiveAdapter row holder to the views of its inflated row. The constructor looks up
 * each view by id and stores it in the holder's fields, and unbind clears them all, so a binding
 * can be undone only once.
 */
package com.fendania.app.rrs.presenter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendania.app.rrs.R;

public class MoreLiveAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MoreLiveAdapter.MyViewHolder target;

  @UiThread
  public MoreLiveAdapter$MyViewHolder_ViewBinding(MoreLiveAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view, or if the view has another
    // type; the quoted field name goes into that error.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.fendania.app.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.vRoot = Utils.findRequiredView(source, R.id.vRoot, "field 'vRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreLiveAdapter.MyViewHolder target = this.target;
    // A second call fails here, because the first one has already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvDate = null;
    target.vRoot = null;
  }
}
