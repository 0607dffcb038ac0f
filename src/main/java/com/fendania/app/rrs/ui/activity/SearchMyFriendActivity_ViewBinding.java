/*
 * Binds the search box and result list of SearchMyFriendActivity from a root view and routes
 * cancel-text clicks to the activity's no-argument onViewClicked. unbind clears the fields and
 * removes the listener.
 */
package com.fendania.app.rrs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.view.xrecycler.XRecyclerView;
import com.fendania.app.R;

public class SearchMyFriendActivity_ViewBinding implements Unbinder{
    private SearchMyFriendActivity target;

    /**
     * The cancel text has no field on the activity, so this reference is what unbind uses to
     * detach its listener.
     */
    private View tvSearchPostCancelView;

    @UiThread
    public SearchMyFriendActivity_ViewBinding(SearchMyFriendActivity target){
        // Looks views up under the decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchMyFriendActivity_ViewBinding(final SearchMyFriendActivity target, View source){
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not of the given class.
        target.svSearchPost = Utils.findRequiredViewAsType(source, R.id.svSearchPost, "field 'svSearchPost'", SearchView.class);
        target.rvSearchPostMain = Utils.findRequiredViewAsType(source, R.id.rvSearchPostMain, "field 'rvSearchPostMain'", XRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvSearchPostCancel, "method 'onViewClicked'");
        tvSearchPostCancelView = view;
        // Debounced, so a fast double tap on cancel calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind(){
        SearchMyFriendActivity target = this.target;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svSearchPost = null;
        target.rvSearchPostMain = null;

        tvSearchPostCancelView.setOnClickListener(null);
        tvSearchPostCancelView = null;
    }
}
