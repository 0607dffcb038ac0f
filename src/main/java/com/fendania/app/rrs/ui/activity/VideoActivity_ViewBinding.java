/*
 * Wires VideoActivity to its layout: each annotated field is filled from a view found under a
 * source root, and the play button and the root frame are given click listeners that call
 * onViewClicked. unbind reverses this by clearing the fields and removing both listeners; a second
 * unbind throws.
 */
package com.fendania.app.rrs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;
import com.brivinex.egg.module.video.VideoLayout;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View ivVideoPlayView;

  private View flVideoRootView;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // it is when VideoActivity calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field when the id is missing or the view has
    // the wrong type.
    target.vlVideoMain = Utils.findRequiredViewAsType(source, R.id.vlVideoMain, "field 'vlVideoMain'", VideoLayout.class);
    view = Utils.findRequiredView(source, R.id.ivVideoPlay, "field 'ivVideoPlay' and method 'onViewClicked'");
    target.ivVideoPlay = Utils.castView(view, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
    // The raw view is kept so unbind can remove its click listener later.
    ivVideoPlayView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tvVideoTime, "field 'tvVideoTime'", AppTextView.class);
    target.sbVideoIndicator = Utils.findRequiredViewAsType(source, R.id.sbVideoIndicator, "field 'sbVideoIndicator'", SeekBar.class);
    target.llVideoBottom = Utils.findRequiredViewAsType(source, R.id.llVideoBottom, "field 'llVideoBottom'", LinearLayout.class);
    // flVideoRoot has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.flVideoRoot, "method 'onViewClicked'");
    flVideoRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // target is cleared first, so any later unbind sees null and throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vlVideoMain = null;
    target.ivVideoPlay = null;
    target.tvVideoTime = null;
    target.sbVideoIndicator = null;
    target.llVideoBottom = null;

    ivVideoPlayView.setOnClickListener(null);
    ivVideoPlayView = null;
    flVideoRootView.setOnClickListener(null);
    flVideoRootView = null;
  }
}
