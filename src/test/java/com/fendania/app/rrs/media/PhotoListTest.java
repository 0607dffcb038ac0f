/*
 * Tests the photo viewer under Robolectric: opening it from an activity poster and from a list of
 * photos, paging, saving the photo shown into the app's folder, and forwarding it to friends.
 * upload creates a small PNG and sends it through the app's upload call to get a URL. The test
 * first starts MainActivity so the app's folder exists, because save finds the saved file by
 * comparing the folder's photo names before and after the menu action. menu, row and find locate
 * views by their exact text, walking up or down the view tree.
 */
package com.fendania.app.rrs.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.MainActivity;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.FileConstant;
import com.fendania.app.rrs.framework.net.FilePathType;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.router.Router;
import com.fendania.app.rrs.router.impl.RouterMediaImpl;
import com.fendania.app.rrs.server.SendToFriendService;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.PhotoListActivity;
import com.fendania.app.rrs.ui.activity.SearchFriendAndGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo viewer: page through photos, save one into the app's folder, forward it. */
public class PhotoListTest extends RoboBase {

    @Test
    @Config(qualifiers = "h2000dp")
    public void posterTapShowsThePhotoWhichSavesIntoTheAppFolderAndForwards() throws Exception {
        Accounts.signIn("摄影");
        String cover = upload("poster");
        // A suffix from a new phone number keeps the activity title unique so row can find it.
        String title = "摄影展" + Accounts.newPhone().substring(7);
        // as NewActActivity publishes an activity (HttpFactory's parameter names are stale: values go by position)
        HttpFactory.Post.doPublishPost(null, 1, title, "来看看", null, null, null, null, 0, 0, 2, null, "图书馆",
                false, 0, null, null, cover, "2031-01-01 10:00", "摄影协会", new Integer[]{1}, null, null).blockingFirst();
        Robolectric.buildActivity(MainActivity.class).setup(); // the start creates the app's folder
        Robo.advance(Duration.ofSeconds(2));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robo.settle();

        // The poster image inside the activity's row opens the viewer.
        row(home.getWindow().getDecorView(), title).findViewById(R.id.ivItemActPoster).performClick();
        Intent shown = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), shown.getComponent().getClassName());
        PhotoListActivity viewer = Robolectric.buildActivity(PhotoListActivity.class, shown).setup().get();
        // The counter reads 1/1 because the activity has one poster.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tvPhotoListIndex)).getText().toString());

        File saved = save(viewer);
        // The saved file holds the same bytes the server returns for the cover URL.
        assertArrayEquals(SimpleWebTest.get(cover, null), Files.readAllBytes(saved.toPath()));
        assertEquals("图片已保存为：" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        menu(viewer, "发送给朋友");
        ShadowActivity.IntentForResult pick = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(SearchFriendAndGroupActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The friend picker's result is fed back by hand, with one user id under the key the
        // service expects.
        shadowOf(viewer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(SendToFriendService.ARG_RESULT_USR, new int[]{1}));
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SendToFriendService.class.getName(), send.getComponent().getClassName());
        // The send service gets the photo's URL, not the saved file, together with the picked
        // users.
        assertEquals(cover, send.getStringExtra(SendToFriendService.ARG_IMAGE_URL));
        assertArrayEquals(new int[]{1}, send.getIntArrayExtra(SendToFriendService.ARG_RESULT_USR));
    }

    @Test
    public void pagesStartAtTheTappedPhotoAndSaveThePageShown() throws Exception {
        // The third URL names a file the backend never received.
        String first = upload("first"), second = upload("second"), gone = Robo.backend().url() + "/app/post/image/gone.png";
        // the welcome page creates the app's folder; here it stands for a screen whose second picture of three is tapped
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robo.advance(Duration.ofSeconds(2));
        // The index 1 says the second of the three comma-joined photos was tapped.
        Router.obtainMedia().startPhoto(screen, 1, screen.getWindow().getDecorView(), first + "," + second + "," + gone);
        Intent shown = shadowOf(screen).getNextStartedActivity();
        // The comma-joined string arrives as a list of three URLs in the same order.
        assertEquals(Arrays.asList(first, second, gone), shown.getStringArrayListExtra(RouterMediaImpl.INTENT_PHOTO_LIST));
        PhotoListActivity viewer = Robolectric.buildActivity(PhotoListActivity.class, shown).setup().get();
        ViewPager pages = viewer.findViewById(R.id.vpPhotoMore);
        TextView index = viewer.findViewById(R.id.tvPhotoListIndex);
        assertEquals(1, pages.getCurrentItem());
        // The counter is one-based, so page 1 of 3 shows 2/3.
        assertEquals("2/3", index.getText().toString());

        assertArrayEquals(SimpleWebTest.get(second, null), Files.readAllBytes(save(viewer).toPath()));

        pages.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        // Saving a photo the server lacks creates no file and shows a network error dialog.
        assertNull(save(viewer)); // the server has no such photo
        assertEquals("网络异常，请稍后再试!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_content_commondialog)).getText().toString());

        pages.getChildAt(0).findViewById(R.id.pvPhotoMain).performClick(); // a tap on the photo closes the viewer
        assertTrue(viewer.isFinishing());
    }

    /** Saves the photo shown through the menu; returns the new file in the app's folder, or null. */
    private static File save(Activity viewer) {
        // Names already in the folder are set aside so only the file this save creates is left.
        List<String> before = saved();
        menu(viewer, "保存到手机");
        List<String> after = saved();
        after.removeAll(before);
        // One save may add at most one file; none is reported as null.
        assertTrue(after.size() <= 1);
        return after.isEmpty() ? null : new File(FileConstant.APP_ROOT_FILE, after.get(0));
    }

    private static List<String> saved() {
        // Only files named xyb_photo_ with digits and .png count as saved photos.
        String[] names = new File(FileConstant.APP_ROOT_FILE).list((dir, name) -> name.matches("xyb_photo_\\d+\\.png"));
        // The copy into an ArrayList makes the list accept removeAll in save; the fixed-size list
        // from Arrays.asList would refuse it.
        return new ArrayList<>(Arrays.asList(names));
    }

    /** A picture uploaded through the app's OSS upload; returns its URL. */
    static String upload(String name) throws Exception {
        // A 40 by 30 bitmap is written as PNG into the cache directory; PNG ignores the quality of
        // 100.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file is uploaded as a post image and the call blocks until the URL comes back.
        return HttpFactory.Launcher.doUploadFile(FilePathType.POST_IMAGE, file).blockingFirst();
    }

    /** Taps an item of the viewer's "more" menu. */
    private static void menu(Activity viewer, String item) {
        viewer.findViewById(R.id.ivPhotoListMore).performClick();
        // The menu opens as a popup window, so its items are looked up in the latest popup's
        // content view.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(menu, item).performClick();
        Robo.settle();
    }

    /** The list row showing this text. */
    private static View row(View screen, String text) {
        View v = find(screen, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The view showing exactly this text, or null. */
    static View find(View v, String text) {
        // A depth-first search in child order returns the first exact match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
