/*
 * Fluent ImageView wrapper whose setters pass straight to the ImageView and return the wrapper.
 * The view comes from the inherited ViewWrapper constructors, or is created fresh from a Context.
 * src() chooses between clearing the image and loading a drawable resource.
 */
package com.code.space.devlib2.viewwrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

/**
 * 提供常用的方法
 *
 */
public class ImageViewWrapper extends ViewWrapper<ImageView> {
    public ImageViewWrapper() {
    }

    public ImageViewWrapper(ImageView v) {
        super(v);
    }

    public ImageViewWrapper(int resId, Activity act) {
        super(resId, act);
    }

    public ImageViewWrapper(int resId, View view) {
        super(resId, view);
    }

    /**
     * Builds a new, unattached ImageView instead of taking an existing one.
     */
    public ImageViewWrapper(Context context) {
        mView = new ImageView(context);
    }

    public ImageViewWrapper setImageBitmap(Bitmap bitmap) {
        mView.setImageBitmap(bitmap);
        return this;
    }

    public ImageViewWrapper setImageBitmapWithCache(Bitmap bm) {
        mView.setImageBitmap(bm);
        return this;
    }

    public ImageViewWrapper setImageResource(@DrawableRes int resId) {
        mView.setImageResource(resId);
        return this;
    }

    public ImageViewWrapper fitCenter() {
        mView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return this;
    }

    public ImageViewWrapper setScaleType(ImageView.ScaleType scaleType) {
        mView.setScaleType(scaleType);
        return this;
    }

    /**
     * A negative id clears the image, e.g. src(-1) sets a null drawable; zero and positive ids go
     * to setImageResource.
     */
    public ImageViewWrapper src(@DrawableRes int resId) {
        if (resId < 0) {
            setImageDrawable(null);
        } else {
            setImageResource(resId);
        }
        return this;
    }

    /**
     * Returns void, so it ends a call chain.
     */
    public void setImageDrawable(Drawable drawable) {
        mView.setImageDrawable(drawable);
    }
}
