/*
 * Builds a full-screen black player entirely in code: a root RelativeLayout holds a container
 * sized to a 16:9 band of the screen width, and the container holds a VideoLayout with a centred
 * play button on top. onResume starts playback and hides the button. onPause, or a tap on the
 * video, pauses playback and shows the button again. Finished playback loops back to the start.
 * Orientation changes resize the container: it fills the root in landscape and returns to the 16:9
 * band in portrait. The three views must exist before the init methods run, because each init
 * method adds one view into another.
 */
package com.brivinex.egg.module.video;

import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.code.space.androidlib.utils.Uis;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoActivity extends AppCompatActivity {

    /**
     * Intent extra key for the video URL string, which onCreate turns into a Uri with Uri.parse.
     */
    public static final String INTENT_VIDEO_URL = "intent_video_url";

    private RelativeLayout mRootView;
    private RelativeLayout mVideoContainer;
    private VideoLayout mVideoLayout;
    private AppCompatImageView ivPlayController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null){
            finish();
        }
        String videoPath = getIntent().getStringExtra(INTENT_VIDEO_URL);

        // All three views are created before any init call, because initVideoContainer adds the
        // play button into mVideoLayout and initVideoLayout adds mVideoLayout into
        // mVideoContainer.
        mRootView = new RelativeLayout(this);
        mVideoContainer = new RelativeLayout(this);
        mVideoLayout = new VideoLayout(this);

        initRootView();
        initVideoContainer();
        initVideoLayout();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(mRootView);
        // Only the source is set here; playback itself begins in onResume, which runs after
        // onCreate.
        mVideoLayout.setVideoURI(Uri.parse(videoPath));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null position resumes from the current position without seeking.
        playVideo(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the container fills the whole root, so the 16:9 band gives way to full
        // screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams params;
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoContainer.setLayoutParams(params);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Posted so it runs after the pending layout for the new orientation. The height
            // divides before multiplying, so the integer result truncates: a width of 1080 gives
            // 1080/16 = 67, then 67*9 = 603.
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params;
                    params = new RelativeLayout.LayoutParams(
                            Uis.getScreenWidth(),
                            Uis.getScreenWidth() / 16 * 9);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mVideoContainer.setLayoutParams(params);
                }
            });
        }
    }

    private void initRootView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(params);
        mRootView.setBackgroundColor(Color.BLACK);
    }

    private void initVideoContainer() {
        // Posted because mRootView.getWidth() is 0 until the root has been laid out; the runnable
        // runs after that layout and sizes the container to the width and a 16:9 height.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params;
                params = new RelativeLayout.LayoutParams(
                        mRootView.getWidth(),
                        mRootView.getWidth() / 16 * 9);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoContainer.setLayoutParams(params);
            }
        });

        // The container is attached at once, with default size; its real size arrives when the
        // posted runnable runs.
        mVideoContainer.setBackgroundColor(Color.WHITE);
        mRootView.addView(mVideoContainer);

        ivPlayController = new AppCompatImageView(this);
        ivPlayController.setImageResource(R.mipmap.icon_play_big);
        // A 60dp square centred with FrameLayout gravity inside mVideoLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(60), dip2px(60));
        params.gravity = Gravity.CENTER;
        ivPlayController.setLayoutParams(params);
        ivPlayController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the play button resumes from the current position.
                playVideo(null);
            }
        });
        mVideoLayout.addView(ivPlayController);
        // Moves the button to the end of mVideoLayout's child order so it is drawn above the other
        // children.
        ivPlayController.bringToFront();
    }

    private void initVideoLayout() {
        // Posted so the MATCH_PARENT params are applied after the container has had its first
        // layout.
        mVideoContainer.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params;
                params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mVideoLayout.setLayoutParams(params);
            }
        });
        mVideoContainer.addView(mVideoLayout);
        // Looping playback: on completion the video seeks to 0 and starts again, so the play
        // button stays hidden.
        mVideoLayout.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                mVideoLayout.seekTo(0);
                mVideoLayout.start();
            }
        });
        // A tap anywhere on the video pauses it and reveals the play button; the button's own
        // listener resumes playback.
        mVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseVideo();
            }
        });

    }

    /**
     * Does nothing when the layout is missing or has no URI yet. A non-null position seeks before
     * starting, and the play button is hidden once playback begins.
     */
    private void playVideo(Integer position) {
        if (mVideoLayout == null)
            return;
        if (mVideoLayout.getUri() == null)
            return;
        if (position != null)
            mVideoLayout.seekTo(position);
        mVideoLayout.start();
        ivPlayController.setVisibility(View.GONE);
    }

    /**
     * Same guards as playVideo; it pauses and shows the play button so the user can resume.
     */
    private void pauseVideo() {
        if (mVideoLayout == null)
            return;
        if (mVideoLayout.getUri() == null)
            return;
        mVideoLayout.pause();
        ivPlayController.setVisibility(View.VISIBLE);
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    private int dip2px(float dpValue) {
        // applyDimension multiplies by the display density and the cast truncates, so 60dp at
        // density 2.75 gives 165px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, dm);
    }
}
