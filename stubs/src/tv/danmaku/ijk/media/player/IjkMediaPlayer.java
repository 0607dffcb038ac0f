/*
 * Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer-java is not served;
 * the real player decodes in native code). A plain player that accepts the calls the app makes and
 * plays nothing: prepareAsync() reports "prepared" on the main thread, start/pause/seekTo only
 * change its state, the duration is 0, no frame is drawn on the display and it never completes.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {

    private static boolean librariesLoaded;
    private static String profiledLibrary;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri dataSource;
    private boolean playing;
    private long position;
    private Surface surface;
    private OnPreparedListener onPreparedListener;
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

    /**
     * Kept; the stand-in draws nothing on it.
     */
    @Override
    public void setDisplay(SurfaceHolder sh) {
        setSurface(sh == null ? null : sh.getSurface());
    }

    /**
     * Kept; the stand-in draws nothing on it.
     */
    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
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
        final Uri preparing = dataSource;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // nothing to report once released or given another source
                if (preparing == dataSource && onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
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
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public void release() {
        dataSource = null;
        surface = null;
        playing = false;
        onPreparedListener = null;
        onCompletionListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    /**
     * Kept; the stand-in never completes, so it is never called.
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }
}
