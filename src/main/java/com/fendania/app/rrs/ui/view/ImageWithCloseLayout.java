/*
 * Builds a FrameLayout in code that holds two AppImageViews: a larger content image centred in the
 * frame and a small close image pinned over its top-end corner. Every constructor ends in exactly
 * one call to init, so both children exist before any getter or listener setter runs. Callers set
 * images through getContent and getIvClose and wire clicks through the two setters.
 */
package com.fendania.app.rrs.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.code.space.androidlib.utils.Views;
import com.code.space.reslib.widget.AppImageView;

public class ImageWithCloseLayout extends FrameLayout {
    /**
     * Sizes are in dp, and init converts them with Views.dip2px, so the content is 79dp square and
     * the close button 22dp square.
     */
    private static final int DIMEN_CONTENT_DP = 79;
    private static final int DIMEN_CLOSE_DP = 22;

    private AppImageView ivClose;
    private AppImageView ivContent;

    public ImageWithCloseLayout(@NonNull Context context) {
        this(context, null);
    }

    public ImageWithCloseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageWithCloseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor needs API 21. This constructor calls init itself
     * because it does not chain to the others.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageWithCloseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(@NonNull Context context) {
        ivContent = new AppImageView(context);
        LayoutParams layoutParams = new LayoutParams(Views.dip2px(DIMEN_CONTENT_DP), Views.dip2px(DIMEN_CONTENT_DP));
        layoutParams.gravity = Gravity.CENTER;
        ivContent.setLayoutParams(layoutParams);

        ivClose = new AppImageView(context);
        LayoutParams layoutParamsClose = new LayoutParams(Views.dip2px(DIMEN_CLOSE_DP), Views.dip2px(DIMEN_CLOSE_DP));
        // END rather than RIGHT puts the close button at the trailing corner, which follows the
        // layout direction.
        layoutParamsClose.gravity = Gravity.TOP | Gravity.END;
        ivClose.setLayoutParams(layoutParamsClose);

        ivClose.setBackgroundColor(Color.parseColor("#A0000000"));

        // Adding the close view second makes FrameLayout draw it above the content where the two
        // overlap.
        addView(ivContent);
        addView(ivClose);
    }

    public final AppImageView getContent() {
        return ivContent;
    }

    public final AppImageView getIvClose() {
        return ivClose;
    }

    public void setContentOnClickListener(View.OnClickListener listener) {
        ivContent.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        ivClose.setOnClickListener(listener);
    }
}
