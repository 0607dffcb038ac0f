/*
 * Connects VideoListFragment's view fields and click handlers to views in its layout. The
 * constructor finds each view by id, checks it against the field's type and assigns it to the
 * fragment. It also attaches click listeners that call vExNext, searchClick or click. unbind
 * undoes both steps: it nulls the fragment's fields and removes the listeners.
 */
package com.fendania.app.rrs.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.ui.widget.ExNextView;

public class VideoListFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs. A null value afterwards marks the bindings as cleared.
   */
  private VideoListFragment target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener.
   */
  private View viewVExNext;

  private View viewVSearch;

  private View viewVMore1;

  private View viewVMore2;

  private View viewVMore3;

  @UiThread
  public VideoListFragment_ViewBinding(final VideoListFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if a view is missing or has the wrong type, and the description
    // string appears in that error.
    target.recycler2 = Utils.findRequiredViewAsType(source, R.id.recycler2, "field 'recycler2'", RecyclerView.class);
    target.recycler3 = Utils.findRequiredViewAsType(source, R.id.recycler3, "field 'recycler3'", RecyclerView.class);
    target.recycler1 = Utils.findRequiredViewAsType(source, R.id.recycler1, "field 'recycler1'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.vExNext, "field 'vExNext' and method 'vExNext'");
    target.vExNext = Utils.castView(view, R.id.vExNext, "field 'vExNext'", ExNextView.class);
    viewVExNext = view;
    // DebouncingOnClickListener ignores a repeated click that arrives before the previous click
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vExNext();
      }
    });
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    // vSearch comes from com.fendania.app.R, matching the @OnClick in the fragment.
    view = Utils.findRequiredView(source, com.fendania.app.R.id.vSearch, "method 'searchClick'");
    viewVSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
    // The three "more" views share one handler, which chooses what to do by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.vMore1, "method 'click'");
    viewVMore1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vMore2, "method 'click'");
    viewVMore2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vMore3, "method 'click'");
    viewVMore3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.target;
    // Calling unbind a second time throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler2 = null;
    target.recycler3 = null;
    target.recycler1 = null;
    target.scrollView = null;
    target.vExNext = null;
    target.tvSearch = null;

    // Removing the listeners stops these views from calling back into a fragment whose fields are
    // now null.
    viewVExNext.setOnClickListener(null);
    viewVExNext = null;
    viewVSearch.setOnClickListener(null);
    viewVSearch = null;
    viewVMore1.setOnClickListener(null);
    viewVMore1 = null;
    viewVMore2.setOnClickListener(null);
    viewVMore2 = null;
    viewVMore3.setOnClickListener(null);
    viewVMore3 = null;
  }
}
