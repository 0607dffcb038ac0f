/*
 * Runs a full-screen player inflated from a layout, with a play/pause button, a duration label, a
 * seek bar and a bottom bar. The seek bar works on a fixed 0–10000 scale that stands for the
 * fraction of the duration played. A 25 ms interval timer moves the bar while the video plays.
 * Dragging the bar pauses playback, and releasing it seeks and resumes. Playback starts on its own
 * once the player is prepared. Tapping the root toggles the bottom bar, and showing the bar
 * schedules it to hide after 2.5 s. The interval subscription is disposed on back press and on
 * destroy.
 */
package com.fendania.app.rrs.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.code.space.androidlib.context.activity.ActivityExtra;
import com.code.space.androidlib.context.activity.BaseActivityV4;
import com.code.space.reslib.widget.AppTextView;
import com.orhanobut.logger.Logger;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.base.BaseObserver;
import com.fendania.app.rrs.presenter.TimeConvertUtil;
import com.brivinex.egg.module.video.VideoLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

@ActivityExtra(canRotate = true)
public class VideoActivity extends BaseActivityV4 {

    @BindView(R.id.vlVideoMain)
    VideoLayout vlVideoMain;
    @BindView(R.id.ivVideoPlay)
    ImageView ivVideoPlay;
    @BindView(R.id.tvVideoTime)
    AppTextView tvVideoTime;
    @BindView(R.id.sbVideoIndicator)
    SeekBar sbVideoIndicator;
    @BindView(R.id.llVideoBottom)
    LinearLayout llVideoBottom;

    /**
     * mTimer holds the interval source; stopping the ticks takes mTimerDisposable, which is
     * captured in onSubscribe.
     */
    private Observable<Long> mTimer;
    private Disposable mTimerDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Binding must come before any use of the @BindView fields below.
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With 10000 steps each step is 0.01% of the duration, so progress 2500 means a quarter of
        // the way through.
        sbVideoIndicator.setMax(10000);
        vlVideoMain.setVideoPath(getIntent().getStringExtra("intent_video_url"));
        vlVideoMain.setRender(2);
        // Playback starts on preparation, and the duration label is set here because the duration
        // is read from the prepared player.
        vlVideoMain.setOnPreparedListener(iMediaPlayer -> {
            playVideo();
            tvVideoTime.setText(TimeConvertUtil.convert(vlVideoMain.getDuration()));
        });
        vlVideoMain.setOnCompletionListener(iMediaPlayer -> {
            // The bar is forced to full because the timer only updates it while the player is
            // playing.
            sbVideoIndicator.setProgress(10000);
            ivVideoPlay.setSelected(false);
        });
        sbVideoIndicator.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Held as a double so the division in onStopTrackingTouch is floating point; an int
            // divided by 10000 would truncate to 0.
            private double progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user-driven changes are recorded, so the timer's own setProgress calls,
                // which pass false, never overwrite the drag target.
                if (b) {
                    progress = i;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Captures the current value so a press and release without movement seeks back to
                // the same point.
                progress = seekBar.getProgress();
                pauseVideo();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Maps the bar back to a position: progress 5000 with a duration of 120000 seeks
                // to 0.5 × 120000 = 60000.
                vlVideoMain.seekTo((int) ((progress / 10000) * vlVideoMain.getDuration()));
                playVideo();
            }
        });
        initSeek();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vlVideoMain.release(true);
        vlVideoMain.destroyDrawingCache();
        // Disposing ends the interval ticks, so onNext no longer touches views of a destroyed
        // activity.
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
        }
        if (mTimer != null) {
            mTimer.unsubscribeOn(AndroidSchedulers.mainThread());
        }

    }

    private void initSeek() {
        // Ticks every 25 ms, 40 times a second; observeOn delivers each tick on the main thread so
        // the seek bar can be updated there.
        mTimer = Observable.interval(25, TimeUnit.MILLISECONDS);
        mTimer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Doubles avoid integer division: position 30000 of duration 120000 gives
                        // 0.25 × 10000 = 2500. Paused or dragging states leave the bar where it
                        // is.
                        double current = vlVideoMain.getCurrentPosition();
                        double duration = vlVideoMain.getDuration();
                        if (vlVideoMain.isPlaying()) {
                            sbVideoIndicator.setProgress((int) (current / duration * 10000));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNetError(@NotNull Throwable e) {
                    }
                });
    }


    private void playVideo() {
        vlVideoMain.start();
        ivVideoPlay.setSelected(true);
        Observable.timer(2500, TimeUnit.MILLISECONDS)
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.i("onPlayAutoGone");
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNetError(@NotNull Throwable e) {
                    }
                });
    }

    private void pauseVideo() {
        vlVideoMain.pause();
        ivVideoPlay.setSelected(false);
    }


    /**
     * Shows the bottom bar and, after 2500 ms on the main thread, hides it again through
     * goneAllView.
     */
    private void showAllView() {
        llVideoBottom.setVisibility(View.VISIBLE);
        Observable.timer(2500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        goneAllView();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNetError(@NotNull Throwable e) {
                    }
                });
    }

    private void goneAllView() {
        llVideoBottom.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Disposes the interval subscription here too, in the same way as onDestroy.
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
        }
        if (mTimer != null) {
            mTimer.unsubscribeOn(AndroidSchedulers.mainThread());
        }
    }

    @OnClick({R.id.ivVideoPlay, R.id.flVideoRoot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivVideoPlay:
                // The toggle follows the player's actual isPlaying state, not the button's
                // selected flag.
                if (vlVideoMain.isPlaying()) {
                    pauseVideo();
                } else {
                    playVideo();
                }
                break;
            case R.id.flVideoRoot:
                // A tap on the root hides a visible bottom bar, or shows it with its 2.5 s
                // auto-hide.
                if (llVideoBottom.getVisibility() == View.VISIBLE) {
                    goneAllView();
                } else {
                    showAllView();
                }
                break;
        }
    }
}
