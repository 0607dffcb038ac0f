/*
 * Connects FindUserResultActivity's recycler field and back-icon click to views in its layout, and
 * undoes both on unbind. The one-argument constructor searches the window's decor view, and unbind
 * may run only once.
 */
package com.fendania.app.rrs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendania.app.R;

public class FindUserResultActivity_ViewBinding implements Unbinder {
    private FindUserResultActivity target;

    private View ivBackView;

    @UiThread
    public FindUserResultActivity_ViewBinding(FindUserResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FindUserResultActivity_ViewBinding(final FindUserResultActivity target, View source) {
        this.target = target;

        View view;
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        // findRequiredView throws when the id is missing, and the message names onViewClicked as
        // the binding that failed.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        ivBackView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so finish is not triggered twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FindUserResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind call hits the null check and throws.
        this.target = null;

        target.recycler = null;

        // Removing the listener drops the view's reference to the activity once the bindings are
        // cleared.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
