/*
 * An image view that acts as a checkbox by swapping between two drawable resources. Its Checkable
 * methods delegate to a CheckableImpl whose change hook sets the image. The images and the
 * starting state come from XML attributes. With the click-toggle attribute set, a click flips the
 * state before listeners run.
 */
package com.code.space.devlib2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.code.space.devlib2.R;
import com.code.space.devlib2.utilities.CheckableImpl;

public class ImageCheckBox extends AppCompatImageView implements Checkable {

    private int srcTrue;
    private int srcFalse;
    private CheckableImpl checkableImpl;
    private boolean clickToggle;

    public ImageCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    public ImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        checkableImpl = new CheckableImpl() {
            @Override
            protected void onCheckStatusChanged(Checkable self) {
                // Runs only on a real state change, or from invokeInitStatusChange.
                setImageResource(self.isChecked() ? srcTrue : srcFalse);
            }
        };
        setScaleType(ImageView.ScaleType.FIT_CENTER);

        if(attrs != null) {
            TypedArray typedArray  = context.obtainStyledAttributes(attrs, R.styleable.ImageCheckBox);
            // Both images default to R.mipmap.ic_launcher when the attribute is absent. They are
            // read before setChecked, so the hook already has the right image ids.
            srcTrue = typedArray.getResourceId(R.styleable.ImageCheckBox_image_check_box_src_true, R.mipmap.ic_launcher);
            srcFalse = typedArray.getResourceId(R.styleable.ImageCheckBox_image_check_box_src_false, R.mipmap.ic_launcher);
            setChecked(typedArray.getBoolean(R.styleable.ImageCheckBox_image_check_box_checked, false));
            // clickToggle only comes from XML; a view built in code never toggles on click.
            clickToggle = typedArray.getBoolean(R.styleable.ImageCheckBox_image_check_box_click_toggle, false);
            if(clickToggle) {
                setClickable(true);
            }
            typedArray.recycle();
        }
        // Applies the image for the starting state even when setChecked above left it unchanged,
        // for example unchecked by default, since the hook fires only on change. Without attrs,
        // both resource ids are still 0 here.
        checkableImpl.invokeInitStatusChange();
    }

    @Override
    public boolean performClick() {
        if(clickToggle) {
            // Toggling before super.performClick means the click listener, including
            // OnImageCheckBoxClickListener, sees the new state.
            toggle();
        }
        final boolean handled = super.performClick();
        if (!handled) {
            // View only makes a sound effect if the onClickListener was
            // called, so we'll need to make one here instead.
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    @Override
    public void setChecked(boolean checked) {
        checkableImpl.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checkableImpl.isChecked();
    }

    @Override
    public void toggle() {
        checkableImpl.toggle();
    }

    public interface OnImageCheckBoxClickListener {
        void onImageCheckBoxClick(ImageCheckBox imageCheckBox, boolean isChecked);
    }

    public void setOnImageCheckBoxClickListener(final OnImageCheckBoxClickListener listener) {
        if(listener == null) {
            // Both branches go through setOnClickListener, so any click listener set earlier is
            // replaced.
            setOnClickListener(null);
        } else {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageCheckBoxClick(ImageCheckBox.this, isChecked());
                }
            });
        }
    }

}
