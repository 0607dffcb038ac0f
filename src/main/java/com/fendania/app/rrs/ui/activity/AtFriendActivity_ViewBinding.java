/*
 * Connects AtFriendActivity's annotated view fields and its onViewClicked handler to views found
 * under a source view. Five views (search box, search row, clear icon, back and confirm) get
 * debouncing listeners that all call onViewClicked, and the first three also fill fields. The
 * remaining fields are plain lookups. unbind nulls every field and detaches each listener, and a
 * second unbind throws.
 */
package com.fendania.app.rrs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.widget.AppImageView;
import com.code.space.reslib.widget.AppTextView;
import com.codespace.addresslib.LetterView;
import com.fendania.app.R;

public class AtFriendActivity_ViewBinding implements Unbinder {
  private AtFriendActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View view2131297362;

  private View view2131297245;

  private View view2131296737;

  private View view2131296736;

  private View view2131297662;

  @UiThread
  public AtFriendActivity_ViewBinding(AtFriendActivity target) {
    // Searches from the decor view, so the activity's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtFriendActivity_ViewBinding(final AtFriendActivity target, View source) {
    this.target = target;

    View view;
    target.tvSelectFriendTitle = Utils.findRequiredViewAsType(source, R.id.tvSelectFriendTitle, "field 'tvSelectFriendTitle'", AppTextView.class);
    // One lookup serves both the field and the click listener; castView throws if the view is not
    // a SearchView, and the quoted text only names the binding in that error.
    view = Utils.findRequiredView(source, R.id.svSelectFriend, "field 'svSelectFriend' and method 'onViewClicked'");
    target.svSelectFriend = Utils.castView(view, R.id.svSelectFriend, "field 'svSelectFriend'", SearchView.class);
    view2131297362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectFriendSearchHint = Utils.findRequiredViewAsType(source, R.id.tvSelectFriendSearchHint, "field 'tvSelectFriendSearchHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlSelectFriendSearch, "field 'rlSelectFriendSearch' and method 'onViewClicked'");
    target.rlSelectFriendSearch = Utils.castView(view, R.id.rlSelectFriendSearch, "field 'rlSelectFriendSearch'", RelativeLayout.class);
    view2131297245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views have no click handler and are only looked up and type-checked.
    target.rvSelectFriend = Utils.findRequiredViewAsType(source, R.id.rvSelectFriend, "field 'rvSelectFriend'", RecyclerView.class);
    target.lvSelectFriend = Utils.findRequiredViewAsType(source, R.id.lvSelectFriend, "field 'lvSelectFriend'", LetterView.class);
    // The clear icon's id comes from com.fendania.app.rrs.R, matching its @BindView. The other ids
    // come from com.fendania.app.R.
    view = Utils.findRequiredView(source, com.fendania.app.rrs.R.id.ivSelectFriendClear, "field 'ivSelectFriendClear' and method 'onViewClicked'");
    target.ivSelectFriendClear = Utils.castView(view, com.fendania.app.rrs.R.id.ivSelectFriendClear, "field 'ivSelectFriendClear'", AppImageView.class);
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and confirm have no field in the activity; they are held only here, for unbind.
    view = Utils.findRequiredView(source, R.id.ivSelectFriendBack, "method 'onViewClicked'");
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectFriendConfirm, "method 'onViewClicked'");
    view2131297662 = view;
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
    AtFriendActivity target = this.target;
    // The target is nulled on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so it must not use them once unbound.
    target.tvSelectFriendTitle = null;
    target.svSelectFriend = null;
    target.tvSelectFriendSearchHint = null;
    target.rlSelectFriendSearch = null;
    target.rvSelectFriend = null;
    target.lvSelectFriend = null;
    target.ivSelectFriendClear = null;

    // Removing the listeners drops the views' references to the activity.
    view2131297362.setOnClickListener(null);
    view2131297362 = null;
    view2131297245.setOnClickListener(null);
    view2131297245 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131297662.setOnClickListener(null);
    view2131297662 = null;
  }
}
