/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: the player
 * manager's statics the screens call from their lifecycle. The stand-in players play nothing
 * and never go full screen, so there is nothing to pause, resume or release.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

public class GSYVideoManager {

    public static void onPause() {
        // Nothing plays.
    }

    public static void onResume() {
        // Nothing was paused.
    }

    public static void releaseAllVideos() {
        // No player holds a decoder.
    }

    /** Whether a full-screen player was closed: none is ever open, so the caller handles Back. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
