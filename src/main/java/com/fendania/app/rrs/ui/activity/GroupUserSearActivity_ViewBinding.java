/*
 * Looks up the six views of GroupUserSearActivity's layout by id, assigns them to its @BindView
 * fields, and sets them all back to null on unbind. findRequiredViewAsType throws when an id is
 * missing or the view has a different type, and the message names the field it was binding. No
 * click listeners are set here, because the activity attaches its own in onCreate. unbind may run
 * once only; the target is cleared first, so a repeated call is detected and throws
 * IllegalStateException.
 */
package com.fendania.app.rrs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.code.space.reslib.widget.AppImageView;
import com.code.space.reslib.widget.AppTextView;
import com.fendania.app.R;

public class GroupUserSearActivity_ViewBinding implements Unbinder {
    private GroupUserSearActivity target;

    @UiThread
    public GroupUserSearActivity_ViewBinding(GroupUserSearActivity target) {
        // The decor view is the root of the whole window, so any view from the activity's layout
        // can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupUserSearActivity_ViewBinding(GroupUserSearActivity target, View source) {
        this.target = target;

        target.tbSearchPostMain =
                Utils.findRequiredViewAsType(source, R.id.tbSearchPostMain, "field 'tbSearchPostMain'",
                        Toolbar.class);
        target.llSearchPostContainer =
                Utils.findRequiredViewAsType(source, R.id.llSearchPostContainer, "field 'llSearchPostContainer'",
                        LinearLayout.class);
        target.svSearchPost = Utils.findRequiredViewAsType(source, R.id.svSearchPost, "field 'svSearchPost'",
                SearchView.class);
        target.tvSearchPostCancel =
                Utils.findRequiredViewAsType(source, R.id.tvSearchPostCancel, "field 'tvSearchPostCancel'",
                        AppTextView.class);
        // rvSearchPostMain is bound as a ListView, despite its name, and must be one in the layout
        // or the lookup throws.
        target.rvSearchPostMain = Utils.findRequiredViewAsType(source, R.id.rvSearchPostMain, "field 'rvSearchPostMain'",
                ListView.class);
        target.ivSearchPostDelete =
                Utils.findRequiredViewAsType(source, R.id.ivSearchPostDelete, "field 'ivSearchPostDelete'",
                        AppImageView.class);
    }

    @CallSuper
    @Override public void unbind() {
        GroupUserSearActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbSearchPostMain = null;
        target.llSearchPostContainer = null;
        target.svSearchPost = null;
        target.tvSearchPostCancel = null;
        target.rvSearchPostMain = null;
        target.ivSearchPostDelete = null;
    }
}
