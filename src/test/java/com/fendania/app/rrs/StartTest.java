/*
 * Checks the start-up path across two launches in one test. The first launch goes welcome, then
 * intro pages, then home. The later launch goes from welcome straight to home. Each screen is
 * built by Robolectric from the Intent the previous screen started. The second MainActivity only
 * differs from the first through what the first run left behind.
 */
package com.fendania.app.rrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.ui.activity.BannerActivity;
import com.fendania.app.rrs.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: first run shows the intro pages, a later start goes straight home. */
public class StartTest extends RoboBase {

    @Test
    public void firstRunShowsIntroPagesThenLaterStartsGoHome() {
        MainActivity welcome = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves Robo's clock on two seconds before the welcome screen is asked for its next
        // screen. Without this, getNextStartedActivity would find nothing to return.
        Robo.advance(Duration.ofSeconds(2));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The controller is kept, not only the activity, so the intro can be driven through pause,
        // stop and destroy further down.
        ActivityController<BannerActivity> intro = Robolectric.buildActivity(BannerActivity.class, next).setup();
        BannerActivity banner = intro.get();
        ViewPager pages = banner.findViewById(R.id.vpBannerMain);
        // The intro has three pages, so index 2 is the last one. The start button stays hidden
        // until that page is current.
        assertEquals(3, pages.getAdapter().getCount());
        View start = banner.findViewById(R.id.btnBannerStart);
        assertEquals(View.GONE, start.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Intent home = shadowOf(banner).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        intro.pause().stop().destroy(); // the finished intro screen goes away: the first-run flag is cleared
        // Home is built from the exact Intent the intro's start button sent, so any extras it
        // carried reach HomeActivity.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();

        // Lets pending work finish before the pager is read, so the adapter and the current item
        // reflect the loaded tabs.
        Robo.settle();
        ViewPager tabs = homeActivity.findViewById(R.id.pager);
        assertEquals(4, tabs.getAdapter().getCount());
        assertEquals(1, tabs.getCurrentItem()); // 活动 is the default tab

        // A fresh MainActivity in the same test sees the state left by the first run. Because of
        // that, the same two-second wait now leads to HomeActivity instead of BannerActivity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robo.advance(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
