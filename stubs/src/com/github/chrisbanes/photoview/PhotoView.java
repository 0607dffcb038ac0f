/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry serves: the photo
 * view of the full-screen gallery, an ImageView (fitting the whole photo in, the ImageView
 * default). The pinch and double-tap zoom of the library are not reproduced.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
