/*
 * Image view that draws its bitmap clipped to a circle, with an optional white or gradient ring.
 * Each image setter sizes a square off-screen bitmap to the smaller side of the source. onDraw
 * paints a circular mask into that bitmap, keeps the source only inside the mask, and scales the
 * result into a centred square of the view. When the image is not a BitmapDrawable, the off-screen
 * bitmap is cleared and the view draws normally.
 */
package com.code.space.reslib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.code.space.reslib.widget.AppImageView;

public class RoundImageView extends AppImageView {
    /**
     * Square mask target; null switches onDraw to the plain ImageView path.
     */
    private Bitmap mCircleBitmap;

    public enum FrameType {
        /**
         * 颜色
         */
        COLOURS,
        /**
         * 白
         */
        WHITE,
        /**
         * 无
         */
        NULL
    }

    /**
     * Holds the square's side length, the smaller of the bitmap's width and height; the circle
     * radii below are derived from half of it.
     */
    private int mCircleRadius = 1;
    private FrameType mFrameType = FrameType.NULL;

    private Paint mPaintImage = new Paint();
    /**
     * Replaced with a gradient centred on the square each time a COLOURS ring is drawn.
     */
    private Shader mShader = new SweepGradient(0, 0, FRAME_COLOR, null);

    private Paint mPaintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Rect mRectSrc = new Rect();
    private Rect mRectDest = new Rect();

    /**
     * Gradient colours for the COLOURS ring, swept around the circle's centre.
     */
    private static final int[] FRAME_COLOR = new int[]{
            0xFFE9E556,
            0xFF7CDFCC,
            0xFFE5E13A,
            0xFFA3DB63
    };

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != mCircleBitmap) {
            mRectSrc.set(0, 0, mCircleBitmap.getWidth(), mCircleBitmap.getHeight());
            // e.g. a 200x120 view gives side 120, left 40 and top 0, so the circle stays round and
            // centred.
            int side = Math.min(getWidth(), getHeight());
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            mRectDest.set(left, top, left + side, top + side);

            Drawable drawable = getDrawable();
            if (drawable != null) {
                // The image setters create mCircleBitmap only for bitmap drawables, which is the
                // case this cast covers.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Recomputed from the current bitmap so the mask matches the image being drawn.
                mCircleRadius = Math.min(bitmap.getWidth(), bitmap.getHeight());
                // The white disc fills the whole destination square behind the image, and
                // getCircleBitmap insets the image by a thirty-second of the side, leaving a thin
                // white ring.
                if (mFrameType == FrameType.WHITE) {
                    mPaintFrame.setStyle(Paint.Style.FILL);
                    mPaintFrame.setColor(0xFFFFFFFF);
                    canvas.drawCircle(mRectDest.exactCenterX(),
                            mRectDest.exactCenterY(),
                            mRectDest.width() / 2f,
                            mPaintFrame);
                }
                getCircleBitmap(bitmap);
                // Clears the SRC_IN mode left by getCircleBitmap, so the result is drawn to the
                // view normally and the next mask circle is drawn without it.
                mPaintImage.reset();
                // The square result is scaled into a centred square, so a non-square view
                // keeps it round.
                canvas.drawBitmap(mCircleBitmap, mRectSrc, mRectDest, mPaintImage);
            }
        } else {
            super.onDraw(canvas);
        }

    }

    public void setFrameColor(FrameType frameType) {
        // Takes effect on the next onDraw; no redraw is requested here.
        mFrameType = frameType;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A separate square bitmap is allocated here as the target.
        if (bm != null) {
            // e.g. a 300x200 bitmap gives a 200x200 target.
            mCircleRadius = Math.min(bm.getWidth(), bm.getHeight());
            mCircleBitmap = Bitmap.createBitmap(mCircleRadius, mCircleRadius, Bitmap.Config.ARGB_8888);
        } else {
            mCircleBitmap = null;
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // Non-bitmap drawables clear the target, so onDraw falls back to default drawing.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap != null) {
            mCircleRadius = Math.min(bitmap.getWidth(), bitmap.getHeight());
            mCircleBitmap = Bitmap.createBitmap(mCircleRadius, mCircleRadius, Bitmap.Config.ARGB_8888);
        } else {
            mCircleBitmap = null;
        }
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // The resource is loaded again only to size the square. Non-bitmap drawables fall back
        // to plain drawing.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), resId);
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap != null) {
            mCircleRadius = Math.min(bitmap.getWidth(), bitmap.getHeight());
            mCircleBitmap = Bitmap.createBitmap(mCircleRadius, mCircleRadius, Bitmap.Config.ARGB_8888);
        } else {
            mCircleBitmap = null;
        }
    }

    /**
     * 画圆形图
     */
    private void getCircleBitmap(Bitmap bitmap) {
        // Redrawn on every onDraw, reusing the same target bitmap.
        Canvas canvas = new Canvas(mCircleBitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        mPaintImage.setAntiAlias(true);
        // Clears the target to fully transparent, so pixels outside the circle stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        mPaintImage.setColor(0xff424242);

        // With side 200, NULL gives mask radius 100, COLOURS 100 - 12 = 88 and WHITE 100 - 6 = 94,
        // all centred at (100, 100) by integer division.
        switch (mFrameType) {
            case COLOURS:
                canvas.drawCircle(mCircleRadius / 2,
                        mCircleRadius / 2,
                        mCircleRadius / 2 - mCircleRadius / 16,
                        mPaintImage);
                break;
            case NULL:
                canvas.drawCircle(mCircleRadius / 2, mCircleRadius / 2, mCircleRadius / 2, mPaintImage);
                break;
            case WHITE:
                mPaintFrame.setStyle(Paint.Style.FILL);
                mPaintFrame.setColor(0xFFFFFFFF);
                canvas.drawCircle(mCircleRadius / 2,
                        mCircleRadius / 2,
                        mCircleRadius / 2 - mCircleRadius / 32,
                        mPaintImage);

            default:
                break;

        }

        mPaintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source and destination rects are equal, so the bitmap is drawn unscaled from the
        // top-left; with a 300x200 source, only its left 200 columns fall inside the square
        // target.
        canvas.drawBitmap(bitmap, rect, rect, mPaintImage);

        if (mFrameType == FrameType.COLOURS) {
            mPaintFrame.setStyle(Paint.Style.STROKE);
            // e.g. side 200: a 12.5 stroke on radius 93.75 covers 87.5 to 100, just reaching over
            // the mask edge at 88.
            mPaintFrame.setStrokeWidth(mCircleRadius / 16f);
            mPaintFrame.setAntiAlias(true);
            mShader = new SweepGradient(mCircleRadius / 2f, mCircleRadius / 2f, FRAME_COLOR, null);
            mPaintFrame.setShader(mShader);
            // A stroke filling the ring draws the gradient outside the inset image.
            canvas.drawCircle(mCircleRadius / 2f, mCircleRadius / 2f,
                    mCircleRadius / 2f - mCircleRadius / 32f, mPaintFrame);
        }

    }
}
