/*
 * Connects SurveyTableActivity to its layout. Each bound field gets its view from the given root,
 * and the back, add-option, finish and type-selector views forward clicks to the activity's
 * Onclick. The four click views are held so that unbind can detach their listeners; unbind also
 * sets the activity's bound fields back to null.
 */
package com.fendania.app.rrs.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.widget.AppEditText;
import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.rrs.R;

public class SurveyTableActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null to mark the bindings as cleared.
   */
  private SurveyTableActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other view fields serve the
   * same purpose.
   */
  private View view2131297430;

  private View view2131296805;

  private View view2131297451;

  private View view2131296603;

  @UiThread
  public SurveyTableActivity_ViewBinding(SurveyTableActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyTableActivity_ViewBinding(final SurveyTableActivity target, View source) {
    this.target = target;

    View view;
    target.numText = Utils.findRequiredViewAsType(source, R.id.textview_textnum_surveytable, "field 'numText'", AppTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.edittext_title_surveytable, "field 'title'", AppEditText.class);
    target.option1 = Utils.findRequiredViewAsType(source, R.id.edittext_xuanxaing1_surveytable, "field 'option1'", AppEditText.class);
    target.option2 = Utils.findRequiredViewAsType(source, R.id.edittext_xuanxaing2_surveytable, "field 'option2'", AppEditText.class);
    // The add-option view is both a field and a click source, so it is looked up once, then cast
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.linnerlayout_addxuanxiang_surveytable, "field 'addOption' and method 'Onclick'");
    target.addOption = Utils.castView(view, R.id.linnerlayout_addxuanxiang_surveytable, "field 'addOption'", LinearLayout.class);
    view2131296805 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to Onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_optionstype_surveytable, "field 'optionType' and method 'Onclick'");
    target.optionType = Utils.castView(view, R.id.textview_optionstype_surveytable, "field 'optionType'", AppTextView.class);
    view2131297451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    target.optionLinearlayout = Utils.findRequiredViewAsType(source, R.id.linnerlayout_optiong_surveytable, "field 'optionLinearlayout'", LinearLayout.class);
    // The back and finish views have no field and are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.imageview_back_surveytable, "method 'Onclick'");
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_finish_surveytable, "method 'Onclick'");
    view2131297430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyTableActivity target = this.target;
    // A second unbind call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numText = null;
    target.title = null;
    target.option1 = null;
    target.option2 = null;
    target.addOption = null;
    target.optionType = null;
    target.optionLinearlayout = null;

    // Removing the listeners drops the references from these views back to the activity.
    view2131296805.setOnClickListener(null);
    view2131296805 = null;
    view2131297451.setOnClickListener(null);
    view2131297451 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131297430.setOnClickListener(null);
    view2131297430 = null;
  }
}
