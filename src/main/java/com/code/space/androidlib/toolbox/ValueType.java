/*
 * Names the unit of an int so that trans can turn it into a pixel size, a layout constant or a
 * color value. Sizes go to Views for dp, sp and dimension resources. Colors go to Views or
 * Color.rgb. PX and COLOR_INT return the value unchanged.
 */
package com.code.space.androidlib.toolbox;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.view.ViewGroup;

import com.code.space.androidlib.utils.Views;

public enum ValueType {

    MATCH {
        @Override
        public int trans(int v) {
            // The argument is ignored; MATCH and WRAP always yield their layout constants.
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    },
    WRAP {
        @Override
        public int trans(int v) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    },
    DP {
        @Override
        public int trans(int v) {
            return Views.dip2px(v);
        }
    },
    SP {
        @Override
        public int trans(int v) {
            return Views.sp2px(v);
        }
    },
    PX {
        @Override
        public int trans(int v) {
            return v;
        }
    },
    DIMENS {
        @Override
        public int trans(@DimenRes int v) {
            return Views.getDimen(v);
        }
    },
    COLOR_INT {
        @Override
        public int trans(@ColorInt int v) {
            return v;
        }
    },
    COLOR_ID {
        @Override
        public int trans(@ColorRes int v) {
            return Views.getColor(v);
        }
    },
    COLOR_RGB {
        // v is packed as RRRGGGBBB in decimal
        @Override
        public int trans(int v) {
            // Example: 255128000 splits into r 255, g 128 and b 0.
            int r = v / 1000000;
            int lessR = v - r * 1000000;
            int g = lessR / 1000;
            int b = lessR - g * 1000;
            return Color.rgb(r, g, b);
        }
    },
    PLACE {
        @Override
        public int trans(int v) {
            // Returns 0 whatever the argument is.
            return 0;
        }
    },
    ;

    public abstract int trans(int v);

}
