package com.fendania.app.rrs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.code.space.reslib.view.xrecycler.XRecyclerView;
import com.code.space.reslib.widget.AppImageView;
import com.fendania.app.R;

public class SearchMessageActivity_ViewBinding implements Unbinder{
    private SearchMessageActivity target;

    /**
     * Kept so unbind can detach the listeners. The cancel text has no field on the activity, so
     * this is its only reference.
     */
    private View ivSearchPostDeleteView;
    private View tvSearchPostCancelView;

    @UiThread
    public SearchMessageActivity_ViewBinding(SearchMessageActivity target){
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchMessageActivity_ViewBinding(final SearchMessageActivity target, View source){
        this.target = target;

        View view;
        // findRequiredView and its typed variants throw, with the given description in the
        // message, if the id is missing or the view has the wrong type.
        target.svSearchPost = Utils.findRequiredViewAsType(source, R.id.svSearchPost, "field 'svSearchPost'", SearchView.class);
        view = Utils.findRequiredView(source, R.id.ivSearchPostDelete, "field 'ivSearchPostDelete' and method 'onViewClicked'");
        target.ivSearchPostDelete = Utils.castView(view, R.id.ivSearchPostDelete, "field 'ivSearchPostDelete'", AppImageView.class);
        ivSearchPostDeleteView = view;
        // The debouncing listener lets a rapid double tap reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onViewClicked(v);
            }
        });
        target.rvSearchPostMain = Utils.findRequiredViewAsType(source, R.id.rvSearchPostMain, "field 'rvSearchPostMain'", XRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tvSearchPostCancel, "method 'onViewClicked'");
        tvSearchPostCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind(){
        SearchMessageActivity target = this.target;
        // A second call to unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svSearchPost = null;
        target.ivSearchPostDelete = null;
        target.rvSearchPostMain = null;

        // Listeners are removed so the views no longer hold the activity through these anonymous
        // callbacks.
        ivSearchPostDeleteView.setOnClickListener(null);
        ivSearchPostDeleteView = null;

        tvSearchPostCancelView.setOnClickListener(null);
        tvSearchPostCancelView = null;
    }
}
