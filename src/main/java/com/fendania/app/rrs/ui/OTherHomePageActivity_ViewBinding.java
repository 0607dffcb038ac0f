/*
 * Wires the views of an OTherHomePageActivity layout to that activity's fields and routes clicks
 * back to it, using ButterKnife helpers. The constructor looks up each view by id under a root
 * view and stores it in the activity. It also attaches debouncing click listeners to five views,
 * keeping each of those views in a field so unbind can detach it. unbind may run at most once,
 * after binding. It clears every bound field and listener so the views no longer point back at the
 * activity.
 */
package com.fendania.app.rrs.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.view.RoundImageView;
import com.fendania.app.rrs.R;

/**
 * Holds the bound activity until unbind; a null target marks the binding as already cleared.
 */
public class OTherHomePageActivity_ViewBinding implements Unbinder {
  private OTherHomePageActivity target;

  /**
   * Each numbered View field keeps a clickable view found in the constructor so unbind can remove
   * its listener; all five are set whenever the constructor returns normally.
   */
  private View view2131297409;

  private View view2131296612;

  private View view2131297226;

  private View view2131297785;

  private View view2131296602;

  @UiThread
  public OTherHomePageActivity_ViewBinding(OTherHomePageActivity target) {
    // Searches from the window's decor view, so the content view must already be set; otherwise
    // the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTherHomePageActivity_ViewBinding(final OTherHomePageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class; the quoted text names the field in that message.
    target.rlOtherHomeAuthenticator = Utils.findRequiredViewAsType(source, R.id.rl_other_home_authenticator, "field 'rlOtherHomeAuthenticator'", RelativeLayout.class);
    target.rlOtherHomeGender = Utils.findRequiredViewAsType(source, R.id.rl_other_home_gender, "field 'rlOtherHomeGender'", RelativeLayout.class);
    target.rlOtherHomeSchool = Utils.findRequiredViewAsType(source, R.id.rl_other_home_school, "field 'rlOtherHomeSchool'", RelativeLayout.class);
    target.rlOtherHomeSign = Utils.findRequiredViewAsType(source, R.id.rl_other_home_sign, "field 'rlOtherHomeSign'", RelativeLayout.class);
    target.rlOtherHomeLoc = Utils.findRequiredViewAsType(source, R.id.rl_other_home_loc, "field 'rlOtherHomeLoc'", RelativeLayout.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tvSchool, "field 'tvSchool'", TextView.class);
    target.tvFanNum = Utils.findRequiredViewAsType(source, R.id.tvFanNum, "field 'tvFanNum'", TextView.class);
    target.tvDepartIntro = Utils.findRequiredViewAsType(source, R.id.tvDepartIntro, "field 'tvDepartIntro'", TextView.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.roundimageview_headimage_otherhomepage, "field 'headImage'", RoundImageView.class);
    target.name1 = Utils.findRequiredViewAsType(source, R.id.textview_name1_otherhomepage, "field 'name1'", TextView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.textview_name2_otherhomepage, "field 'name2'", TextView.class);
    target.authen = Utils.findRequiredViewAsType(source, R.id.textview_isauthen_otherhomepage, "field 'authen'", TextView.class);
    target.baseData = Utils.findRequiredViewAsType(source, R.id.textview_minebasedata_otherhomepage, "field 'baseData'", TextView.class);
    target.xueli = Utils.findRequiredViewAsType(source, R.id.textview_xueli_otherhomepage, "field 'xueli'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.textview_qianming_otherhomepage, "field 'sign'", TextView.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.textview_home_otherhomepage, "field 'home'", TextView.class);
    target.shuoShuo = Utils.findRequiredViewAsType(source, R.id.textview_shuoshuo_otherhomepage, "field 'shuoShuo'", TextView.class);
    // For views that are both fields and click targets, the view is fetched untyped first. The
    // same instance is then cast into the field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.textview_add_otherhomepage, "field 'bootom' and method 'onClick'");
    target.bootom = Utils.castView(view, R.id.textview_add_otherhomepage, "field 'bootom'", TextView.class);
    view2131297409 = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before doClick, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_more_otherhomepage, "field 'moreImage' and method 'onClick'");
    target.moreImage = Utils.castView(view, R.id.imageview_more_otherhomepage, "field 'moreImage'", ImageView.class);
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativelayout_shuoshuo_otherhomepage, "field 'shuoshuoLayout' and method 'onClick'");
    target.shuoshuoLayout = Utils.castView(view, R.id.relativelayout_shuoshuo_otherhomepage, "field 'shuoshuoLayout'", RelativeLayout.class);
    view2131297226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // vAttent calls attentClick with no argument, unlike the other targets, which share onClick
    // and tell themselves apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.vAttent, "field 'vAttent' and method 'attentClick'");
    target.vAttent = Utils.castView(view, R.id.vAttent, "field 'vAttent'", TextView.class);
    view2131297785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attentClick();
      }
    });
    // The back image is bound only to onClick; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.imageview_back_otherhomepage, "method 'onClick'");
    view2131296602 = view;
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
    OTherHomePageActivity target = this.target;
    // Nulling target before the field clears makes a second unbind call fail here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlOtherHomeAuthenticator = null;
    target.rlOtherHomeGender = null;
    target.rlOtherHomeSchool = null;
    target.rlOtherHomeSign = null;
    target.rlOtherHomeLoc = null;
    target.tvSchool = null;
    target.tvFanNum = null;
    target.tvDepartIntro = null;
    target.headImage = null;
    target.name1 = null;
    target.name2 = null;
    target.authen = null;
    target.baseData = null;
    target.xueli = null;
    target.sign = null;
    target.home = null;
    target.shuoShuo = null;
    target.bootom = null;
    target.moreImage = null;
    target.shuoshuoLayout = null;
    target.vAttent = null;

    // Listeners are removed so the views no longer hold the anonymous listeners and, through them,
    // the activity.
    view2131297409.setOnClickListener(null);
    view2131297409 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131297226.setOnClickListener(null);
    view2131297226 = null;
    view2131297785.setOnClickListener(null);
    view2131297785 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
  }
}
