/*
 * Adapts the image picker's ImageLoader interface to Glide. Both display methods run the same
 * request: they load the path into the view, scaled to the requested size, with a launcher-icon
 * placeholder and a delete-icon error image. Clearing the cache goes through the application-wide
 * Glide instance.
 */
package com.fendania.app.rrs.framework.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.RRSApplication;

public class GlideImageLoaderImpl implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // A new RequestOptions on each call keeps the placeholder and size from one request from
        // leaking into another.
        RequestOptions options = new RequestOptions();

        // Glide.with(activity) ties the request to the activity's lifecycle, so it is paused or
        // cleared as that activity stops or is destroyed.
        Glide.with(activity)
                .load(path)
                .apply(options.placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_vector_delete)
                        .override(width, height)
                )
                .into(imageView);
    }

    /**
     * Matches displayImage step for step, so previews use the same placeholder, error image and
     * sizing.
     */
    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions();

        Glide.with(activity)
                .load(path)
                .apply(options.placeholder(R.drawable.ic_launcher)
                        .error(R.drawable.ic_vector_delete)
                        .override(width, height)
                )
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide requires clearMemory to run on the main thread, where the image picker calls
        // this method.
        Glide.get(RRSApplication.getApplication()).clearMemory();
    }
}
