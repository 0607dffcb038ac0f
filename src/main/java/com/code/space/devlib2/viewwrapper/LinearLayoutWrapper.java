/*
 * Fluent setters for a LinearLayout's orientation and gravity, with the child-list behaviour
 * inherited from ViewGroupWrapper.
 */
package com.code.space.devlib2.viewwrapper;

import android.view.Gravity;
import android.widget.LinearLayout;

public class LinearLayoutWrapper extends ViewGroupWrapper<LinearLayout> {
    public LinearLayoutWrapper vertical() {
        mView.setOrientation(LinearLayout.VERTICAL);
        return this;
    }

    public LinearLayoutWrapper horizontal() {
        mView.setOrientation(LinearLayout.HORIZONTAL);
        return this;
    }

    /**
     * Centers on the cross axis of the current orientation, so call it after vertical() or
     * horizontal(); a later orientation change does not update the gravity.
     */
    public LinearLayoutWrapper center() {
        int o = mView.getOrientation();
        if (o == LinearLayout.HORIZONTAL) {
            mView.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            mView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return this;
    }

    public LinearLayoutWrapper setGravity(int gravity) {
        mView.setGravity(gravity);
        return this;
    }
}
