/*
 * Butter Knife binding for MyHomePageActivity. The constructor finds the profile views by id and
 * stores them in the activity's fields. It also routes clicks on the back view and the posts row
 * to the activity's onClick. unbind nulls those fields and removes both listeners, and the two
 * View fields keep the clickable views for that purpose.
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

public class MyHomePageActivity_ViewBinding implements Unbinder {
  private MyHomePageActivity target;

  private View view2131296600;

  private View view2131297222;

  @UiThread
  public MyHomePageActivity_ViewBinding(MyHomePageActivity target) {
    // Searches from the window's decor view, so it only works after setContentView, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyHomePageActivity_ViewBinding(final MyHomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the layout lacks the id or the view is of another
    // type.
    target.headImage = Utils.findRequiredViewAsType(source, R.id.roundimageview_headimage_myhomepage, "field 'headImage'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.textview_name_myhomepage, "field 'name'", TextView.class);
    target.authen = Utils.findRequiredViewAsType(source, R.id.textview_isauthen_myhomepage, "field 'authen'", TextView.class);

    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tvSchool, "field 'tvSchool'", TextView.class);
    target.tvFanNum = Utils.findRequiredViewAsType(source, R.id.tvFanNum, "field 'tvFanNum'", TextView.class);
    target.tvDepartIntro = Utils.findRequiredViewAsType(source, R.id.tvDepartIntro, "field 'tvDepartIntro'", TextView.class);

    target.baseData = Utils.findRequiredViewAsType(source, R.id.textview_minebasedata_myhomepage, "field 'baseData'", TextView.class);
    target.xueli = Utils.findRequiredViewAsType(source, R.id.textview_xueli_myhomepage, "field 'xueli'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.textview_qianming_myhomepage, "field 'sign'", TextView.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.textview_home_myhomepage, "field 'home'", TextView.class);
    target.one_pl = Utils.findRequiredViewAsType(source, R.id.one_pl, "field 'one_pl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imageview_back_myhomepage, "method 'onClick'");
    view2131296600 = view;
    // The debouncing listener drops a click that follows another one too closely, so a quick
    // double tap does not start the posts screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativelayout_myshuoshuo_myhomepage, "method 'onClick'");
    view2131297222 = view;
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
    MyHomePageActivity target = this.target;
    // Calling unbind twice throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImage = null;
    target.name = null;
    target.authen = null;

    target.tvSchool = null;
    target.tvFanNum = null;
    target.tvDepartIntro = null;

    target.baseData = null;
    target.xueli = null;
    target.sign = null;
    target.home = null;
    target.one_pl = null;

    // Removing the listeners drops their references to the activity held through the final target
    // parameter.
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131297222.setOnClickListener(null);
    view2131297222 = null;
  }
}
