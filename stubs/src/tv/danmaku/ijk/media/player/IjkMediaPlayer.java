/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer-java is not served;
 * the real player decodes in native code). A plain player that accepts the calls the app makes and
 * plays nothing: it keeps the data source, the display, the play/pause state and the sought
 * position, never renders a frame and never completes.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {

    private static boolean librariesLoaded;
    private static String profiledLibrary;

    private Uri dataSource;
    private SurfaceHolder display;
    private boolean playing;
    private long position;
    private OnCompletionListener onCompletionListener;

    /**
     * The real player loads its native libraries here (through libLoader when given); the stand-in
     * has none and only records that loading was asked for.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        synchronized (IjkMediaPlayer.class) {
            librariesLoaded = true;
        }
    }

    /**
     * The real player starts native profiling of libName; the stand-in only records the name.
     */
    public static void native_profileBegin(String libName) {
        synchronized (IjkMediaPlayer.class) {
            profiledLibrary = libName;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        display = sh;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        dataSource = uri;
        playing = false;
        position = 0;
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        position = 0;
    }

    @Override
    public void start() {
        playing = dataSource != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, msec);
    }

    @Override
    public void release() {
        dataSource = null;
        display = null;
        playing = false;
        onCompletionListener = null;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }
}
