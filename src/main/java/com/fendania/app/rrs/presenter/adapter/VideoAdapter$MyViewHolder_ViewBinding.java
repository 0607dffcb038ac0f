/*
 * Binds the eight view fields of VideoAdapter.MyViewHolder to views found in one row view, and
 * clears them again. The constructor stores the holder as target, and every id must be present in
 * source or construction throws. unbind nulls the holder reference before clearing the fields, so
 * calling it a second time throws instead of running twice.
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

public class VideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private VideoAdapter.MyViewHolder target;

  @UiThread
  public VideoAdapter$MyViewHolder_ViewBinding(VideoAdapter.MyViewHolder target, View source) {
    this.target = target;

    // vRoot, vLive and vPlayerTitle are declared as plain View, so they are found without a type
    // check. The other fields are checked against ImageView or TextView.
    target.vRoot = Utils.findRequiredView(source, R.id.vRoot, "field 'vRoot'");
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.vLive = Utils.findRequiredView(source, R.id.vLive, "field 'vLive'");
    target.vPlayerTitle = Utils.findRequiredView(source, R.id.vPlayerTitle, "field 'vPlayerTitle'");
    // tvTitle is looked up through com.fendania.app.R, not the rrs R used for the other ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.fendania.app.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPlayTitle = Utils.findRequiredViewAsType(source, R.id.tvPlayTitle, "field 'tvPlayTitle'", TextView.class);
    target.tvPlayerTime = Utils.findRequiredViewAsType(source, R.id.tvPlayerTime, "field 'tvPlayerTime'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAdapter.MyViewHolder target = this.target;
    // The reference was set to null by an earlier unbind, so this binding has already released its
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRoot = null;
    target.image = null;
    target.vLive = null;
    target.vPlayerTitle = null;
    target.tvTitle = null;
    target.tvPlayTitle = null;
    target.tvPlayerTime = null;
    target.tvNum = null;
  }
}
