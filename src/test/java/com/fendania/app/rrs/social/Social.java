package com.fendania.app.rrs.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.space.okhttplib.NetClient;
import com.fendania.app.Accounts;
import com.fendania.app.Robo;
import com.fendania.app.rrs.R;
import com.fendania.app.rrs.base.ExternalApiStores;
import com.fendania.app.rrs.framework.net.HttpFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the social tests share: relations set up through the app's own calls (signed in as each user in turn),
 * the screen the app started last, and rows found by their text.
 */
final class Social {
    private Social() {
    }

    /** Signs in through the app's login call (no screen); returns the user's id. */
    static int login(String phone) {
        return HttpFactory.Usr.doLogin(phone, Accounts.PASSWORD).blockingFirst().getData().getUbInfoId();
    }

    /** The first user asks the second to be friends, the second accepts; the second stays signed in. */
    static void befriend(String phone, String otherPhone) {
        int other = login(otherPhone), id = login(phone);
        NetClient.getNetClient().getRetrofit().create(ExternalApiStores.class).send("你好", other, null).blockingFirst();
        login(otherPhone);
        HttpFactory.Message.doAcceptFriendReq(id).blockingFirst();
    }

    /** The screen the app started last, which must be of the given class, created and resumed. */
    static <T extends Activity> T next(Class<T> type) {
        Robo.settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Robo.settle();
        return activity;
    }

    /** Taps the view with this id, then lets the app's work finish (ButterKnife drops a second tap until then). */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Robo.settle();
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
}
