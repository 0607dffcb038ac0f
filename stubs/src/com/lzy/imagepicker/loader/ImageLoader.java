/*
 * Stand-in for ImagePicker (com.lzy.imagepicker), which no registry serves: how the picker's
 * grid loads a picture; the app gives a Glide implementation.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
