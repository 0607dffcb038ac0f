/*
 * Binds the OtherFriendHomePageActivity layout to that activity's fields with ButterKnife helpers.
 * It sends clicks on the posts label, back button and more button to the activity's onClick. The
 * three clickable views are kept in fields so unbind, which may run only once, can detach their
 * listeners after clearing every bound field.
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
import com.fendania.app.rrs.R;

/**
 * Non-null from construction until unbind; null means the bindings were already cleared.
 */
public class OtherFriendHomePageActivity_ViewBinding implements Unbinder {
  private OtherFriendHomePageActivity target;

  private View view2131297456;

  private View view2131296601;

  private View view2131296611;

  @UiThread
  public OtherFriendHomePageActivity_ViewBinding(OtherFriendHomePageActivity target) {
    // Looks views up from the window's decor view, so the activity's content view has to be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherFriendHomePageActivity_ViewBinding(final OtherFriendHomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException when the id is missing or the view has
    // another type.
    target.headImage = Utils.findRequiredViewAsType(source, R.id.roundimageview_headimage_otherfriendhomepage, "field 'headImage'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.textview_name_otherfriendhomepage, "field 'name'", TextView.class);
    target.authen = Utils.findRequiredViewAsType(source, R.id.textview_isauthen_otherfriendhomepage, "field 'authen'", TextView.class);
    target.baseData = Utils.findRequiredViewAsType(source, R.id.textview_minebasedata_otherfriendhomepage, "field 'baseData'", TextView.class);
    target.xueli = Utils.findRequiredViewAsType(source, R.id.textview_xueli_otherfriendhomepage, "field 'xueli'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.textview_qianming_otherfriendhomepage, "field 'sign'", TextView.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.textview_home_otherfriendhomepage, "field 'home'", TextView.class);
    // shuoShuo is both a field and a click target, so the found view is cast into the field and
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.textview_shuoshuo_otherfriendhomepage, "field 'shuoShuo' and method 'onClick'");
    target.shuoShuo = Utils.castView(view, R.id.textview_shuoshuo_otherfriendhomepage, "field 'shuoShuo'", TextView.class);
    view2131297456 = view;
    // The debouncing listener lets a burst of rapid taps through only once, then defers to the
    // activity's onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.one_rl = Utils.findRequiredViewAsType(source, R.id.one_rl, "field 'one_rl'", RelativeLayout.class);
    // The back and more views feed only onClick and are stored solely so their listeners can be
    // removed.
    view = Utils.findRequiredView(source, R.id.imageview_back_otherfriendhomepage, "method 'onClick'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_more_otherfriendhomepage, "method 'onClick'");
    view2131296611 = view;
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
    OtherFriendHomePageActivity target = this.target;
    // A second unbind throws here, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImage = null;
    target.name = null;
    target.authen = null;
    target.baseData = null;
    target.xueli = null;
    target.sign = null;
    target.home = null;
    target.shuoShuo = null;
    target.one_rl = null;

    view2131297456.setOnClickListener(null);
    view2131297456 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
  }
}
