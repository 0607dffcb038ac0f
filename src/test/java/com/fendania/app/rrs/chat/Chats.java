package com.fendania.app.rrs.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.code.space.okhttplib.NetClient;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.ExternalApiStores;
import com.fendania.app.rrs.framework.net.HttpFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The chat tests' users, and their moves through the screens: the next screen, the chat input, the rows shown. */
final class Chats {
    private Chats() {
    }

    /** A registered user (see {@link Accounts#register}). */
    static final class User {
        final String phone;
        final int id;
        final String name;

        User(String name) {
            this.name = name;
            phone = Accounts.register(name);
            id = HttpFactory.Usr.doLogin(phone, Accounts.PASSWORD).blockingFirst().getData().getUbInfoId();
        }

        String id() {
            return String.valueOf(id);
        }

        /**
         * Signs in through the login screen (which empties the local user and group tables), then the friends are
         * loaded into them as the contacts screen loads them.
         */
        void signIn() {
            Accounts.signIn(phone, Accounts.PASSWORD);
            HttpFactory.Usr.doGetFriends().blockingFirst();
        }

        /** Signs in over HTTP only (the app's login call), to act on the backend as this user. */
        void login() {
            HttpFactory.Usr.doLogin(phone, Accounts.PASSWORD).blockingFirst();
        }
    }

    /** The app's other HTTP calls (friend requests, remarks). */
    static ExternalApiStores ext() {
        return NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class);
    }

    /** The owner creates a group chat with these friends (the app's call); returns its id. */
    static int group(User owner, String name, User... members) {
        Integer[] ids = new Integer[members.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = members[i].id;
        }
        owner.login();
        return HttpFactory.Message.doCreateGroup(ids, name).blockingFirst().getData().getUgpId();
    }

    /**
     * a asks each of the others to be friends and they accept (the app's calls); a's contacts are then loaded as its
     * contacts screen loads them.
     */
    static void befriend(User a, User... others) {
        for (User o : others) {
            a.login();
            ext().send("", o.id, null).blockingFirst();
            o.login();
            HttpFactory.Message.doAcceptFriendReq(a.id).blockingFirst();
        }
        a.login();
        HttpFactory.Usr.doGetFriends().blockingFirst();
    }

    /** Builds the screen that from started (an implicit intent resolves through the manifest). */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        Robo.settle();
        return screen;
    }

    /** The finished screen's result reaches the screen that started it. */
    static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Robo.settle();
    }

    /** Types into the conversation screen's input and taps 发送. */
    static void send(Activity chat, String text) {
        find(chat.findViewById(R.id.flChatConversation), EditText.class, null).setText(text);
        find(chat.findViewById(R.id.flChatConversation), TextView.class, "发送").performClick();
        Robo.settle();
    }

    /** The message rows of a conversation screen, as its list draws them. */
    static List<View> messages(Activity chat) {
        return rows(find(chat.findViewById(R.id.flChatConversation), ListView.class, null));
    }

    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** Lays a list out on a screen-sized area, as drawing the screen does, so that its rows exist as views. */
    static <T extends View> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The views with this id in the tree, in order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** The texts of a view and its children, in order, joined by "|". */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                if (!t.isEmpty()) {
                    s.append(s.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return s.toString();
    }

    /** The first view of this type (with this text, unless null) in the tree, depth first. */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The CommonDialog on screen: its text, after tapping the button with this id (none for 0). */
    static String dialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.textview_content_commondialog)).getText().toString();
        if (button != 0) {
            dialog.findViewById(button).performClick();
            Robo.settle();
        }
        return text;
    }
}
