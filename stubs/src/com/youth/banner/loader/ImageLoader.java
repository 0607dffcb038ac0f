/*
 * Stand-in for Banner 1.4 (com.youth.banner), whose API the served 2.x no longer has: an
 * ImageLoaderInterface whose pages are plain ImageViews; subclasses load the image.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
