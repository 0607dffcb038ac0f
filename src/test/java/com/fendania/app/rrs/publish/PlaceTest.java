/*
 * Walks the place picker from a new post and from the chat's location plugin: the device is
 * located first, the picker lists nearby places in rvPositionInfo, and a place counts only after a
 * row of the current list is clicked. Searching opens a dialog fragment whose pick moves the map
 * and replaces the list, so a row must be chosen again before confirming; the chosen address then
 * fills the post or, for the plugin entry, comes back in a result intent.
 */
package com.fendania.app.rrs.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.ui.activity.NewVideo2Activity;
import com.fendania.app.rrs.ui.activity.PositionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Picking a place (PositionActivity, SearchPositionDialog) on the Baidu stand-ins. */
public class PlaceTest extends PublishBase {

    @Test
    public void placeMustBeChosenAlsoAfterSearching() {
        locateInHangzhou();
        Accounts.signIn("找地方");
        NewVideo2Activity post = newPost(home());
        click(post, R.id.locationBar);
        PositionActivity position = Robo.next(PositionActivity.class);
        // With no row picked, both confirming and searching end in toasts instead of moving on.
        click(position, R.id.tvPositionConfirm);
        assertEquals("还没有选择位置", toast());
        click(position, R.id.ivPositionSearch);
        assertEquals("定位失败", toast()); // the search starts from a chosen place

        RecyclerView places = position.findViewById(R.id.rvPositionInfo);
        places.getChildAt(0).performClick();
        click(position, R.id.ivPositionSearch);
        DialogFragment search = (DialogFragment) position.getSupportFragmentManager().findFragmentByTag("tag_dialog_search");
        ((EditText) search.getView().findViewById(R.id.edtSearchPosition)).setText("灵隐寺");
        Robo.settle();
        RecyclerView found = search.getView().findViewById(R.id.rvSearchPosition);
        assertTrue(shows(found, "灵隐寺"));
        // A found row shows the place name and its city, and clicking it closes the search dialog
        // once the request settles.
        assertTrue(shows(found, "杭州市 "));
        found.getChildAt(0).performClick();
        Robo.settle();
        assertNull(position.getSupportFragmentManager().findFragmentByTag("tag_dialog_search"));
        click(position, R.id.tvPositionConfirm);
        assertEquals("还没有选择位置", toast()); // the map moved: the list is new, nothing chosen in it

        places.getChildAt(0).performClick();
        click(position, R.id.tvPositionConfirm);
        back(post, position);
        assertEquals("浙江省杭州市西湖区文三路", text(post, R.id.locationName));

        // from the chat's location plugin: the place comes back with its point and a map picture
        position = Robolectric.buildActivity(PositionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PositionActivity.class).putExtra("intent_plugin_index", 1)).setup().get();
        Robo.settle();
        ((RecyclerView) position.findViewById(R.id.rvPositionInfo)).getChildAt(0).performClick();
        click(position, R.id.tvPositionConfirm);
        assertEquals(163, shadowOf(position).getResultCode());
        Intent result = shadowOf(position).getResultIntent();
        assertEquals("浙江省杭州市西湖区文三路", result.getStringExtra("intent_plugin_address"));
        assertEquals(30.2741, result.getDoubleExtra("intent_plugin_latitude", 0), 1e-6);
        // The map picture URI carries the point as longitude then latitude at zoom 15, so 30.2741
        // is the second number.
        assertTrue(result.getStringExtra("intent_plugin_loc_uri").contains("center=120.1551,30.2741&zoom=15"));
    }
}
