package com.fendania.app.rrs.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.code.space.okhttplib.NetClient;
import com.code.space.reslib.view.WheelView;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.ExternalApiStores;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.model.UserInforModel;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** What the tests of the 我的 area share: the signed-in user on the 我的 tab, following screens, dialogs, lists. */
abstract class MineBase extends RoboBase {
    /** The signed-in user. */
    EntityRespLogin me;

    /** Registers and signs in a new user, then shows the home screen on its 我的 tab. */
    HomeActivity mineTab(String name) {
        me = Accounts.signIn(name);
        return mineTab();
    }

    /** The home screen of the signed-in user, on its 我的 tab. */
    static HomeActivity mineTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.ll_tab_home_bottom_mine));
        Robo.settle();
        return home;
    }

    /** Clicks a view, then lets the main thread run what the click posted (ButterKnife re-enables its clicks so). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the dialog shown last (CommonDialog, Common.toast). */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_content_commondialog)).getText().toString();
    }

    /** Taps the confirm button of the dialog shown last. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.button_finish_commondialog));
        Robo.settle();
    }

    /** The row of a list that shows this text (scrolled to and laid out as on a phone screen), or null. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) if (shows(list.getChildAt(c), text)) return list.getChildAt(c);
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The text a screen shows in the view with this id. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types into an EditText, or into the EditText inside a field layout. */
    static void type(View field, String text) {
        if (field instanceof EditText) {
            ((EditText) field).setText(text);
            return;
        }
        for (int i = 0; i < ((ViewGroup) field).getChildCount(); i++) {
            View child = ((ViewGroup) field).getChildAt(i);
            if (child instanceof EditText || child instanceof ViewGroup) type(child, text);
        }
    }

    /** The content of the popup window shown last (MyPopupWindow's sheets and wheels). */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Rolls a wheel of the popup shown last to an entry. */
    static void roll(int wheelId, int index) {
        ((WheelView) popup().findViewById(wheelId)).setSeletion(index);
    }

    /** A photo on the phone: a small JPEG. */
    static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps a photo field, chooses 相册 in the sheet and picks the photo in the gallery. */
    static void pickPhoto(Activity screen, int id, File photo) {
        tap(screen.findViewById(id));
        tap(popup().findViewById(R.id.textview_xiangce_popupwindow));
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), gallery.getComponent().getClassName());
        ImageItem item = new ImageItem();
        item.setPath(photo.getPath());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        shadowOf(screen).receiveResult(gallery, 1004, new Intent().putParcelableArrayListExtra("extra_result_items", picked));
    }

    /** Publishes as the account signed in (the app's publishing call, values in NewActActivity's order); returns the post id. */
    static int publish(int postType, String title) {
        boolean activity = postType == 0;
        return Integer.parseInt(HttpFactory.Post.doPublishPost(null, 0, title, "欢迎大家", null, 0, 0, null, postType, 0, 2, null,
                activity ? "图书馆报告厅" : null, false, 0, null, null, activity ? Robo.backend().url() + "/app/post/image/cover.jpg" : null,
                activity ? "2031-05-01 19:00:00" : null, activity ? "学生会" : null, activity ? new Integer[]{1} : null, null, null)
                .blockingFirst().getData());
    }

    /** The signed-in user's profile as the backend keeps it (the app's /sv1/userInfo/info call). */
    static UserInforModel.DataBean profile() throws Exception {
        String body = NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class).getUserInfo().blockingFirst().string();
        return JSON.parseObject(body, UserInforModel.class).getData();
    }
}
