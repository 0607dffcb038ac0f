package com.fendania.app.rrs.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fendania.app.RoboBase;
import com.fendania.app.rrs.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account screens' tests share: typing into a field, and what the screen tells the user. */
abstract class AccountScreens extends RoboBase {

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The text of the app's message dialog (CommonDialog) last shown, or null. */
    static String dialogText() {
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) return null;
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.textview_content_commondialog);
        return content == null ? null : content.getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The class name (or the action) of the next screen this one started, taken off the list; null when none. */
    static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }
}
