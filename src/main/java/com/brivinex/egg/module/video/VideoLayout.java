package com.brivinex.egg.module.video;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.code.space.androidlib.debug.Ex;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A FrameLayout that plays one video with an IjkMediaPlayer drawn on a SurfaceView filling it.
 * Other views (such as a play button) can be added on top. Setting a URI opens a new player;
 * the player is released when the layout leaves the window and reopened when it comes back.
 */
public class VideoLayout extends FrameLayout implements SurfaceHolder.Callback {

    private IMediaPlayer mediaPlayer;
    private Uri uri;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    /**
     * The surface to draw on, null until it has been created.
     */
    private SurfaceHolder surfaceHolder;

    public VideoLayout(@NonNull Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Opens uri in a new player, replacing the current one; playback starts with {@link #start()}.
     */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        release();
        if (uri == null) {
            return;
        }
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Ex.e("Cannot open video " + uri, e);
            release();
        }
    }

    /**
     * @return the URI last set, null before any
     */
    public Uri getUri() {
        return uri;
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * @param msec position in milliseconds
     */
    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Kept for players opened later as well.
     */
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // reopens the video after the layout has been detached (which released the player)
        if (mediaPlayer == null && uri != null) {
            setVideoURI(uri);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // the player scales its frames to the surface; only the holder is kept
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
