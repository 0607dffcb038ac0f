/*
 * Robolectric tests of the app's first screen, MainActivity. The first test refuses the
 * phone-state permission and checks that the screen asks for it, then closes without opening
 * anything else. The second checks that the first start writes a tree of regions into the local
 * LocationDB table and sets the "isLoaded" flag in the "ttrrs" preferences. It then checks that a
 * later start, with the table emptied, does not write the tree again.
 */
package com.fendania.app.rrs.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fendania.app.Robo;
import com.fendania.app.rrs.MainActivity;
import com.fendania.app.rrs.framework.db.DaoManager;
import com.fendania.app.rrs.framework.db.LocationDBDao;
import com.fendania.app.rrs.framework.db.location.location.LocationDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;

/** The welcome page (the refusal branch; the routing is in StartTest) and the first-run region sync. */
public class WelcomeTest extends AccountScreens {

    @Test
    public void refusingAPermissionClosesTheApp() {
        // Denying the permission beforehand makes the screen request it at run time, so a request
        // exists to answer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity welcome = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request is looked for only after the scheduler's clock has moved two seconds on.
        Robo.advance(Duration.ofSeconds(2));
        PermissionsRequest asked = shadowOf(welcome).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);

        // The denial is fed back with the request's own code and permissions, as the system would
        // return them.
        welcome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Robo.settle();
        assertTrue(welcome.isFinishing());
        // The permission request is the only screen started. A second read finds nothing, so a
        // refusal opens no further screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(welcome));
        assertNull(started(welcome));
    }

    @Test
    public void firstStartStoresTheRegionTreeOnce() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robo.advance(Duration.ofSeconds(2));
        LocationDBDao regions = DaoManager.getInstance().getDaoSession().getLocationDBDao();
        LocationDB hangzhou = region(regions, 330100);
        assertEquals("杭州市", hangzhou.getName());
        // A city is level 2 under its province: 330100 sits below 330000, which is level 1.
        assertEquals(2, hangzhou.getLevel());
        assertEquals(330000, hangzhou.getParentId());
        assertEquals(1, region(regions, 330000).getLevel());
        // a municipality is left out; its city takes the province level and its districts the city level
        assertNull(region(regions, 110000));
        // For the municipality, 110100 is stored at level 1 and its district 110105 at level 2.
        assertEquals(1, region(regions, 110100).getLevel());
        assertEquals(2, region(regions, 110105).getLevel());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ttrrs", Context.MODE_PRIVATE).getBoolean("isLoaded", false));

        // the intro pages were not left, so the next start is still a first run: only the flag keeps the tree from coming again
        regions.deleteAll();
        Robolectric.buildActivity(MainActivity.class).setup();
        Robo.advance(Duration.ofSeconds(2));
        // The emptied table stays at 0 rows, so the saved flag alone stops the second load.
        assertEquals(0, regions.count());
    }

    /**
     * greenDAO's unique() gives null when no row has this id and fails when several do, so a tree
     * stored twice would also break these checks.
     */
    private static LocationDB region(LocationDBDao regions, long id) {
        return regions.queryBuilder().where(LocationDBDao.Properties.ItemId.eq(id)).unique();
    }
}
