/*
 * A caller opens the screen through startActivity, which packs the url and title under the two
 * private keys that onCreate reads back. onCreate binds the player with ButterKnife before using
 * it, then sets it up. onPause and onResume forward to the shared GSYVideoManager, and onDestroy
 * releases the videos and unbinds the view.
 */
package com.fendania.app.rrs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.code.space.androidlib.context.activity.BaseActivityV4;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.video.NormalGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Plays one video full screen: the url and title come in as extras. The video's own url is also
 * the cover source, as in the lists.
 */
public class SimpleVideoActivity extends BaseActivityV4 {
    /**
     * Both keys are private, so startActivity is the only shown way to fill them; a missing extra
     * gives a null url and title.
     */
    private static final String INTENT_URL = "intent_video_url";
    private static final String INTENT_TITLE = "intent_video_title";

    @BindView(R.id.player)
    NormalGSYVideoPlayer player;

    private Unbinder unbinder;

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, SimpleVideoActivity.class);
        intent.putExtra(INTENT_URL, url);
        intent.putExtra(INTENT_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video);
        // Must follow setContentView and come before any use of player, because this call assigns
        // the player field from the inflated layout.
        unbinder = ButterKnife.bind(this);
        String url = getIntent().getStringExtra(INTENT_URL);
        player.setUp(url, true, getIntent().getStringExtra(INTENT_TITLE));
        player.getTitleTextView().setVisibility(View.VISIBLE);
        player.getBackButton().setVisibility(View.VISIBLE);
        player.getBackButton().setOnClickListener(v -> onBackPressed());
        Glide.with(this).load(url).into(player.getThumbImageView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback lives in the shared GSYVideoManager, so it is released here; unbind then clears
        // the bound player field.
        GSYVideoManager.releaseAllVideos();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        // Leaving full-screen playback consumes the press.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
}
