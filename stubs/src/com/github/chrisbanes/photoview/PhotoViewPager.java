/*
 * Stand-in for the PhotoViewPager the gallery screen uses (named in the PhotoView package, but
 * not a part of the library, which no registry serves anyway): the support ViewPager that pages
 * through the PhotoViews.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
