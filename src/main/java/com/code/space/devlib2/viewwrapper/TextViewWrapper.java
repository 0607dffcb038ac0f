/*
 * Fixes the text wrapper's view type to a plain TextView. Every constructor forwards to
 * TextViewBaseWrapper, and the Context one creates a new TextView there.
 */
package com.code.space.devlib2.viewwrapper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 提供常用的方法
 *
 */
public class TextViewWrapper extends TextViewBaseWrapper<TextView> {
    public TextViewWrapper() {
    }

    public TextViewWrapper(TextView v) {
        super(v);
    }

    public TextViewWrapper(int contentViewId, Activity act) {
        super(contentViewId, act);
    }

    public TextViewWrapper(int contentViewId, View v) {
        super(contentViewId, v);
    }

    public TextViewWrapper(Context ctx) {
        super(ctx);
    }
}
