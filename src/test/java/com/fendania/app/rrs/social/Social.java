package com.fendania.app.rrs.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.space.okhttplib.NetClient;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.ExternalApiStores;
import com.fendania.app.rrs.framework.model.user.EntityRespFriend;
import com.fendania.app.rrs.framework.net.HttpFactory;
import com.fendania.app.rrs.ui.activity.HomeActivity;
import com.fendania.app.rrs.ui.dialog.MessageAddDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the social tests share: relations set up through the app's own calls (signed in as each user in turn),
 * the Messages tab and its menus, the screen the app started last, taps, and views found by their text.
 */
final class Social {
    private Social() {
    }

    /** Signs in through the app's login call (no screen); returns the user's id. */
    static int login(String phone) {
        return HttpFactory.Usr.doLogin(phone, Accounts.PASSWORD).blockingFirst().getData().getUbInfoId();
    }

    /** The user asks another to be friends with this message; returns the asking user's id. */
    static int ask(String phone, int otherId, String message) {
        int id = login(phone);
        NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class).send(message, otherId, null).blockingFirst();
        return id;
    }

    /** The first user asks the second to be friends, the second accepts; the second stays signed in. */
    static void befriend(String phone, String otherPhone) {
        int id = ask(phone, login(otherPhone), "你好");
        login(otherPhone);
        HttpFactory.Message.doAcceptFriendReq(id).blockingFirst();
    }

    /** The signed-in user's friend with this id, as the contacts list has it (null when not a friend). */
    static EntityRespFriend friend(int id) {
        for (EntityRespFriend f : HttpFactory.Usr.doGetFriends().blockingFirst().getDatas()) if (f.getUbInfoId() == id) return f;
        return null;
    }

    /** Signs in through the login screen and opens the Messages tab of the home screen. */
    static HomeActivity messages(String phone) {
        Accounts.signIn(phone, Accounts.PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home, R.id.ll_tab_home_bottom_message);
        return home;
    }

    /** Taps an icon of the Messages tab's title bar: 0 contacts, 1 "+" (its menu opens). */
    static void icon(HomeActivity home, int index) {
        List<View> icons = new ArrayList<>();
        views(home.findViewById(R.id.tb_home_title), R.id.iv_item_item_pic, icons);
        icons.get(index).performClick();
        Robo.settle();
    }

    /** Taps an entry of the Messages tab's "+" menu. */
    static void add(HomeActivity home, int entry) {
        icon(home, 1);
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(MessageAddDialog.Companion.getTAG_DIALOG_MESSAGE_ADD()))
                .getView().findViewById(entry).performClick();
        Robo.settle();
    }

    private static void views(View root, int id, List<View> found) {
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), id, found);
        }
    }

    /** Types into the app's CustomEditLayout as a user would, into its EditText. */
    static void type(View customEdit, String text) {
        ViewGroup layout = (ViewGroup) customEdit;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditText) ((EditText) layout.getChildAt(i)).setText(text);
        }
    }

    /** Once the app's work settles, the screen it started last ({@link Robo#next}). */
    static <T extends Activity> T next(Class<T> type) {
        Robo.settle();
        return Robo.next(type);
    }

    /** Taps the view with this id, then lets the app's work finish (ButterKnife drops a second tap until then). */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Robo.settle();
    }

    /** A finger taps the view: down and up on its centre (a view that takes no taps ignores it). */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Robo.settle();
    }

    /** Ticks the box of the picker row with this name. */
    static void tick(View list, String name) {
        touch(((View) withText(list, name).getParent().getParent()).findViewById(R.id.cbItemSelectFriend));
    }

    /** The caller gets the result the screen it started for a result has set. */
    static void back(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Robo.settle();
    }

    /** Taps the item with this text in the popup menu shown last. */
    static void menu(String item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        withText(popup.getContentView(), item).performClick();
        Robo.settle();
    }

    /** Taps the confirm button of the dialog shown last. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_finish_commondialog).performClick();
        Robo.settle();
    }

    /** The message of the dialog shown last (the app's CommonDialog, also behind Common.toast). */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textview_content_commondialog)).getText().toString();
    }

    /** The view under root whose text is the given one (null when none). */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The signed-in user's messages of a conversation, waiting a while for those still on their way. */
    static List<Message> chat(Conversation.ConversationType type, int target, int expected) {
        List<Message> chat = new ArrayList<>();
        for (int tries = 0; tries < 40 && chat.size() < expected; tries++) {
            chat.clear();
            RongIM.getInstance().getHistoryMessages(type, String.valueOf(target), new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    chat.addAll(messages);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
            Robo.settle();
        }
        return chat;
    }
}
