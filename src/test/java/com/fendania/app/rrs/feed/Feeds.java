package com.fendania.app.rrs.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.code.space.okhttplib.NetClient;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.framework.model.ServiceFlag;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.framework.net.LoginUserManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the feed tests share: content published through the app's own HTTP calls as the session's
 * user (the calls NewActActivity and NewPostPresenter make), and what a user does with a list.
 */
public final class Feeds {
    /** The activity types of the backend's seed: 讲座 1, 比赛 4. */
    static final int LECTURE = 1, CONTEST = 4;

    private Feeds() {
    }

    /** Registers a user of another seeded school's department (清华大学 计算机科学与技术系); returns the phone. */
    static String registerElsewhere(String name) {
        String phone = Accounts.newPhone();
        HttpFactory.Usr.doObtainVerifyCode(phone, ServiceFlag.REGISTER).blockingFirst();
        String code = Robo.backend().smsCode(phone, ServiceFlag.REGISTER.getValue());
        HttpFactory.Usr.doRegisterUsr(phone, Accounts.PASSWORD, code).blockingFirst();
        HttpFactory.Usr.doModifyUsrInfo(name, null, 201, "2018", null, null).blockingFirst();
        return phone;
    }

    /** Signs the user out the way the settings screen does (stored user, then the session cookies). */
    static void signOut() {
        LoginUserManager.getInstance().logout();
        NetClient.getNetClient().clearCookie();
    }

    /** Publishes an activity of one type starting in so many days (visible 2 public, 1 own school); returns its id. */
    static int activity(String title, int type, int inDays, int visible) {
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + inDays * 86_400_000L);
        String cover = Robo.backend().url() + "/app/post/image/cover.png";
        return Integer.parseInt(HttpFactory.Post.doPublishPost(null, 1, title, "活动详情", null, 0, 0, null, 0, 0, visible,
                null, "体育馆", false, 0, null, null, cover, start, "学生会", new Integer[]{type}, null, "")
                .blockingFirst().getData());
    }

    /** Publishes a post (postType 1 动态, 4 视频) with one topic, or a video; returns its id. */
    static int post(String title, int postType, Integer topic, boolean video) {
        String file = video ? Robo.backend().url() + "/app/post/video/clip.mp4" : null;
        return Integer.parseInt(HttpFactory.Post.doPublishPost(null, 1, title, "正文", file, 0, 0, null, postType, 0, 2,
                null, null, false, 0, null, null, null, null, null, topic == null ? null : new Integer[]{topic}, null, null)
                .blockingFirst().getData());
    }

    /** The texts of the views with this id in the rows the list shows (the tests use a tall screen). */
    static List<String> texts(View list, int id) {
        List<String> out = new ArrayList<>();
        collect(list, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** The shown row of a list whose view with this id reads the text. */
    static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), id).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row showing " + text + " in " + texts(list, id));
    }

    /** A finger drag over the list: down (dy > 0) pulls to refresh, up at the end of the list loads more. */
    public static void drag(View list, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = dy > 0 ? 10 : list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        Robo.advance(Duration.ofSeconds(1)); // the list settles after the finger lifts

    }

    /** Taps the entry with this name in the list picker that is open over the screen. */
    static void pick(FragmentActivity activity, String name) {
        Robo.settle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("list_picker_dialog");
        row(picker.getView().findViewById(R.id.rvDialogTopList), R.id.tvItemPicker, name).performClick();
        Robo.settle();
    }

    /** The names the open list picker offers. */
    static List<String> choices(FragmentActivity activity) {
        Robo.settle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("list_picker_dialog");
        return texts(picker.getView().findViewById(R.id.rvDialogTopList), R.id.tvItemPicker);
    }

    /** The text of the CommonDialog showing now, or null. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.textview_content_commondialog)).getText().toString();
    }

    /** Taps the confirm button of the CommonDialog showing now. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_finish_commondialog).performClick();
        Robo.settle();
    }

    /** The next screen the app started (from this screen, or from the application as the login route does). */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            T a = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            Robo.settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
