/*
 * Binds SimpleVideoActivity's player field to the video player view with id player, and nulls it
 * again on unbind.
 */
package com.fendania.app.rrs.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendania.app.rrs.R;
import com.fendania.app.rrs.video.NormalGSYVideoPlayer;

public class SimpleVideoActivity_ViewBinding implements Unbinder{
    private SimpleVideoActivity target;

    @UiThread
    public SimpleVideoActivity_ViewBinding(SimpleVideoActivity target){
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimpleVideoActivity_ViewBinding(SimpleVideoActivity target, View source){
        this.target = target;

        // Throws if the id is missing or the view is not a NormalGSYVideoPlayer.
        target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", NormalGSYVideoPlayer.class);
    }

    @Override
    @CallSuper
    public void unbind(){
        SimpleVideoActivity target = this.target;
        // A second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.player = null;
    }
}
