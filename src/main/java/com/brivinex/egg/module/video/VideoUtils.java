/*
 * Loads the ijkplayer native libraries once and begins native profiling for libijkplayer.so.
 */
package com.brivinex.egg.module.video;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoUtils {

    public static void init() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }
}
