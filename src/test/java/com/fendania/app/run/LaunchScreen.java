package com.fendania.app.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Not a test of the suite (its name matches none of Surefire's patterns): run by {@link LaunchApp}. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) throw new IllegalStateException("no launcher Activity in the manifest of " + pkg);
        String name = launchers.get(0).activityInfo.name;
        main.setClassName(pkg, name);

        Activity activity = start(name, main);
        String clicks = System.getProperty("app.click", "");
        for (String id : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
            Resources res = activity.getResources();
            int viewId = res.getIdentifier(id.trim(), "id", pkg);
            View v = viewId == 0 ? null : activity.findViewById(viewId);
            if (v == null) throw new IllegalArgumentException("no view @id/" + id + " on " + activity.getClass().getName());
            System.out.println("\n>>> click @id/" + id.trim());
            v.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next.getComponent().getClassName(), next);
            } else {
                dump(activity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(String className, Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== " + className + "  \"" + activity.getTitle() + "\"  (Robolectric, API "
                + android.os.Build.VERSION.SDK_INT + ")");
        dump(activity);
        return activity;
    }

    private static void dump(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        print(content, "", activity.getResources());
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
