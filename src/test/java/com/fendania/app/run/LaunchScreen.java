package com.fendania.app.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendania.app.Robo;
import com.fendania.app.junit.AppRunner;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Not a test of the suite (its name matches none of Surefire's patterns): run by {@link LaunchApp}. */
@RunWith(AppRunner.class)
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        Robo.grantPermissions();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) throw new IllegalStateException("no launcher Activity in the manifest of " + pkg);
        String name = launchers.get(0).activityInfo.name;
        main.setClassName(pkg, name);

        Activity activity = follow(start(name, main));
        String steps = System.getProperty("app.click", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            int eq = step.indexOf('=');
            String id = (eq < 0 ? step : step.substring(0, eq)).trim();
            View v = find(activity, id);
            if (eq < 0) {
                System.out.println("\n>>> click @id/" + id);
                v.performClick();
            } else {
                System.out.println("\n>>> type \"" + step.substring(eq + 1) + "\" into @id/" + id);
                ((TextView) v).setText(step.substring(eq + 1));
            }
            Robo.settle();
            Activity next = follow(activity);
            if (next == activity) dump(activity);
            activity = next;
        }
    }

    /** Follows the Activities the current one starts (a welcome page that moves on by itself, say). */
    private static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = start(next.getComponent().getClassName(), next);
        }
        return activity;
    }

    /** A view by id on the Activity, or else on the dialog that is showing over it. */
    private static View find(Activity activity, String id) {
        int viewId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        View v = viewId == 0 ? null : activity.findViewById(viewId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (v == null && viewId != 0 && dialog != null && dialog.isShowing()) v = dialog.findViewById(viewId);
        if (v == null) throw new IllegalArgumentException("no view @id/" + id + " on " + activity.getClass().getName());
        return v;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(String className, Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Robo.advance(Duration.ofSeconds(2));
        System.out.println("=== " + className + "  \"" + activity.getTitle() + "\"  (Robolectric, API "
                + android.os.Build.VERSION.SDK_INT + ")");
        dump(activity);
        return activity;
    }

    private static void dump(Activity activity) {
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "", activity.getResources());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("--- dialog " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "", activity.getResources());
        }
    }

    private static void print(View v, String indent, Resources res) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                line.append(" @id/").append(res.getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() != View.VISIBLE) line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        System.out.println(line);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ", res);
        }
    }
}
