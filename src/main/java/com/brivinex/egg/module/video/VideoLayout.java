package com.brivinex.egg.module.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.code.space.androidlib.debug.Ex;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A FrameLayout that plays one video with an IjkMediaPlayer, drawn on a render view that fills it
 * (a SurfaceView unless {@link #setRender(int)} picks another). Views added later (a play button)
 * lie above the video.
 * <p>
 * Setting a path or URI opens a new player, which prepares in the background. start(), pause() and
 * seekTo() given before it is prepared take effect once it is; the prepared listener runs first.
 * Duration and position are in milliseconds.
 */
public class VideoLayout extends FrameLayout {
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    private IMediaPlayer mediaPlayer;
    private Uri uri;
    private boolean prepared;
    /**
     * What start/pause asked for, applied when the player is prepared.
     */
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    private View renderView;
    /**
     * Where the player draws: the SurfaceView's holder, or the TextureView's surface.
     */
    private SurfaceHolder surfaceHolder;
    private Surface surface;

    public VideoLayout(@NonNull Context context) {
        this(context, null);
    }

    public VideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRender(RENDER_SURFACE_VIEW);
    }

    /**
     * @param render RENDER_SURFACE_VIEW, RENDER_TEXTURE_VIEW or RENDER_NONE (sound only)
     */
    public void setRender(int render) {
        if (renderView != null) {
            removeView(renderView);
            renderView = null;
        }
        surfaceHolder = null;
        surface = null;
        bindDisplay();
        switch (render) {
            case RENDER_SURFACE_VIEW:
                SurfaceView surfaceView = new SurfaceView(getContext());
                surfaceView.getHolder().addCallback(surfaceCallback);
                renderView = surfaceView;
                break;
            case RENDER_TEXTURE_VIEW:
                TextureView textureView = new TextureView(getContext());
                textureView.setSurfaceTextureListener(textureListener);
                renderView = textureView;
                break;
            default:
                return;
        }
        // index 0: below every view added on top of the video
        addView(renderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    /**
     * Opens uri in a new player, replacing the current one.
     */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        release(false);
        if (uri == null) {
            return;
        }
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                onPlayerPrepared(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        bindDisplay();
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Ex.e("Cannot open video " + uri, e);
            release(false);
        }
    }

    private void onPlayerPrepared(IMediaPlayer mp) {
        prepared = true;
        if (seekWhenPrepared != 0) {
            mp.seekTo(seekWhenPrepared);
            seekWhenPrepared = 0;
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        if (startWhenPrepared && mediaPlayer == mp && !mp.isPlaying()) {
            mp.start();
        }
    }

    /**
     * @return the URI last set, null before any
     */
    public Uri getUri() {
        return uri;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /**
     * @return the length in milliseconds, -1 until the player is prepared
     */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Releases the player.
     *
     * @param clearTargetState also forget a start() waiting for a player
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        if (clearTargetState) {
            startWhenPrepared = false;
        }
    }

    private void bindDisplay() {
        if (mediaPlayer == null) {
            return;
        }
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        } else {
            mediaPlayer.setSurface(surface);
        }
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            bindDisplay();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // the player scales its frames to the surface; only the holder is kept
            surfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            bindDisplay();
        }
    };

    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            surface = new Surface(texture);
            bindDisplay();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            // the player scales its frames to the surface: nothing to change
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            Surface old = surface;
            surface = null;
            bindDisplay();
            if (old != null) {
                old.release();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            // a new frame is on the texture; the TextureView redraws itself
        }
    };
}
