/*
 * Tracks a touch gesture and forwards down, move and up events to a handler, adding the movement
 * since the previous event and since the down event. Coordinates from each handled event are kept
 * for the next move. Other actions return false without calling the handler.
 */
package com.code.space.androidlib.toolbox;

import android.view.MotionEvent;

public class MotionEventSwitcher {

    private MotionEventHandler handler;
    private float downX, downY;
    private float lastX, lastY;

    public MotionEventSwitcher(MotionEventHandler handler) {
        this.handler = handler;
    }

    public boolean onMotionEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                downX = x;
                downY = y;
                return handler.actionDown(event, x, y);
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from the down point. Example:
                // last (10,10) and now (16,12) give dx 6, dy 2 and horizontal true; equal
                // magnitudes count as vertical.
                float dx = x - lastX, dy = y - lastY;
                boolean handlerRes = handler.actionMove(event, x, y, lastX, lastY, dx, dy, downX, downY, Math.abs(dx) > Math.abs(dy));
                // Updated after the handler call, so the handler still receives the previous
                // position.
                lastX = x;
                lastY = y;
                return handlerRes;
            case MotionEvent.ACTION_UP:
                lastX = x;
                lastY = y;
                return handler.actionUp(event, x, y);
            default:
                return false;
        }
    }

    public interface MotionEventHandler {

        boolean actionDown(MotionEvent event, float x, float y);

        boolean actionMove(MotionEvent event, float x, float y, float lastX, float lastY, float dx, float dy, float downX, float downY, boolean horizontal);

        boolean actionUp(MotionEvent event, float x, float y);

    }

}
