package com.fendania.app.rrs.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.activity.NewVideo2Activity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the publishing tests share: screens started as the app starts them, picker results, messages. */
abstract class PublishBase extends RoboBase {

    @After
    public void clearLocation() {
        for (String key : new String[]{"lat", "lng", "city", "addr"}) System.clearProperty("app.location." + key);
    }

    /** The device is at a place of 杭州 (what the Baidu location stand-in reports). */
    static void locateInHangzhou() {
        System.setProperty("app.location.lat", "30.2741");
        System.setProperty("app.location.lng", "120.1551");
        System.setProperty("app.location.city", "杭州市");
        System.setProperty("app.location.addr", "浙江省杭州市西湖区文三路");
    }

    /** The home screen of a signed-in user. */
    static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robo.settle();
        return home;
    }

    /** Home › write › 视频: the post screen. */
    static NewVideo2Activity newPost(HomeActivity home) {
        click(home, R.id.iv_home_title_write);
        DialogFragment select = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tag_dialog_publish_select");
        select.getView().findViewById(R.id.videoButton).performClick();
        Robo.settle();
        return Robo.next(NewVideo2Activity.class);
    }

    /** Hands the finished screen's result back to the one that started it for a result. */
    static void back(Activity from, Activity finished) {
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Robo.settle();
    }

    /** The user picks these files on the ImagePicker grid the screen opened: its result as the stand-in returns it. */
    static void pick(Activity from, File... files) {
        Intent grid = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File f : files) {
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            item.name = f.getName();
            item.width = 64;
            item.height = 48;
            items.add(item);
        }
        shadowOf(from).receiveResult(grid, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putParcelableArrayListExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        Robo.settle();
    }

    /** A small real JPEG in the app's files dir. */
    static File image(String name, int color) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    static File image(String name) throws IOException {
        return image(name, Color.rgb(40, 120, 200));
    }

    /** Settles until the condition holds (the app's uploads and requests run on its own threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        Robo.settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in 30 s");
            Robo.settle();
        }
    }

    /** Whether the app's CommonDialog is showing. */
    static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.textview_content_commondialog) != null;
    }

    /** Settles until the screen's wait dialog (shown while it uploads or publishes) is gone. */
    static void waitForWaitDialog(FragmentActivity screen) {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("tag_dialog_wait") == null);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Robo.settle();
    }

    /** Types the text into the field, the cursor ending after it. */
    static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.setText(text);
        field.setSelection(field.length());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the app's CommonDialog that is showing, or null. */
    static String dialogMessage() {
        if (!dialogShown()) return null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.textview_content_commondialog)).getText().toString();
        dialog.dismiss();
        return message;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The user's posts and activities as the backend lists them, newest first. */
    static List<EntityRespActList> mine(int user) {
        return HttpFactory.Post.doGetUsrPost(user, 0, 0, 0).blockingFirst().getDatas();
    }

    /** A stored file, fetched from the URL the app published. */
    static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** Whether a TextView under root shows exactly this text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
