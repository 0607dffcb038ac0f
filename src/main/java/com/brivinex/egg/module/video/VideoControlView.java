/*
 * A FrameLayout subclass meant to carry a control button and a time label. Its four constructors
 * forward their arguments to the matching FrameLayout constructors, covering creation in code, XML
 * inflation and styled inflation.
 */
package com.brivinex.egg.module.video;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoControlView extends FrameLayout {

    private ImageView controlButton;
    private TextView textTime;


    public VideoControlView(@NonNull Context context) {
        super(context);
    }

    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This form needs API 21 because FrameLayout's constructor with a default style resource
     * exists only from Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Creates the button and label views with the given context but does not add them as children.
     */
    private void init(Context context) {
        controlButton = new ImageView(context);
        textTime = new TextView(context);
    }
}
