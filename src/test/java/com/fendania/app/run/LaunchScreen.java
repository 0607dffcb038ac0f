package com.fendania.app.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.code.space.reslib.view.WheelView;
import com.fendania.app.Robo;
import com.fendania.app.junit.AppRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test of the suite (its name matches none of Surefire's patterns): run by {@link LaunchApp}. Keeps the app's
 * screens as Android keeps a task: a screen the app starts (an implicit intent goes to what the manifest answers) is
 * created over the last one, which pauses; a screen that finishes is destroyed and the one below gets its result and
 * resumes. Services the app starts are run. After each step the top screen and the windows over it are printed.
 */
@RunWith(AppRunner.class)
public class LaunchScreen {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> task = new ArrayList<>();
    private final Set<Activity> forResult = new HashSet<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private int toasts;

    @Test
    public void launch() throws Exception {
        Robo.grantPermissions();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) throw new IllegalStateException("no launcher Activity in the manifest of " + app.getPackageName());
        push(main.setClassName(app.getPackageName(), launchers.get(0).activityInfo.name), -1);
        follow();
        String steps = System.getProperty("app.click", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) step(step.trim());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) step(line.trim());
        }
    }

    /** back | photo NAME.png | photo NAME.mp4 | view (click) | view=text (type, or turn a wheel to text); see find for view. */
    private void step(String step) {
        System.out.println("\n>>> " + step);
        try {
            if (step.equals("back")) {
                back();
            } else if (step.startsWith("photo ")) {
                photo(step.substring(6).trim());
            } else {
                int eq = step.indexOf('=', step.startsWith("\"") ? step.indexOf('"', 1) : 0);
                View v = find(eq < 0 ? step : step.substring(0, eq));
                if (eq < 0) tap(v);
                else type(v, step.substring(eq + 1));
            }
            follow();
        } catch (Exception e) {
            System.out.println("!!! " + e);
        }
    }

    private Activity top() {
        return task.get(task.size() - 1).get();
    }

    /** Runs the app until it rests: starts the screens and services it asked for, closes the screens that finished. */
    private void follow() throws Exception {
        for (boolean moved = true; moved; ) {
            Robo.settle();
            moved = false;
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult s; (s = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, s);
            for (ShadowActivity.IntentForResult s : started) moved |= push(s.intent, s.requestCode);
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; moved = true) run(s);
            for (int i = task.size() - 1; i >= 0; i--) {
                if (task.get(i).get().isFinishing()) {
                    pop(i);
                    moved = true;
                }
            }
        }
        dump();
    }

    @SuppressWarnings("unchecked")
    private boolean push(Intent intent, int requestCode) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            ResolveInfo answer = app.getPackageManager().resolveActivity(intent, 0);
            if (answer == null) {
                System.out.println("--- nothing on this device answers " + intent);
                return false;
            }
            intent.setClassName(answer.activityInfo.packageName, answer.activityInfo.name);
        }
        if (!task.isEmpty()) task.get(task.size() - 1).pause();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        if (!task.isEmpty()) task.get(task.size() - 1).stop();
        task.add(screen);
        if (requestCode >= 0) forResult.add(screen.get());
        Robo.advance(Duration.ofSeconds(2));
        System.out.println("--- opened " + cls.getName());
        return true;
    }

    /** Destroys the finished screen; when it was on top, the one below gets its result and resumes. */
    private void pop(int i) {
        ActivityController<? extends Activity> done = task.remove(i);
        Activity finished = done.get();
        if (i == task.size()) done.pause().stop();
        done.destroy();
        if (WindowManagerGlobal.getInstance().getWindowViews().contains(finished.getWindow().getDecorView())) {
            finished.getWindowManager().removeViewImmediate(finished.getWindow().getDecorView());
        }
        System.out.println("--- closed " + finished.getClass().getName());
        if (i != task.size() || task.isEmpty()) return;
        ActivityController<? extends Activity> below = task.get(i - 1);
        below.restart();
        if (forResult.remove(finished)) {
            shadowOf(below.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        below.resume();
    }

    @SuppressWarnings("unchecked")
    private void run(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("--- service " + name);
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            services.put(name, service);
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    /** The top screen's window and the windows over it (dialogs, popups), topmost last. */
    private List<View> windows() {
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        return new ArrayList<>(all.subList(Math.max(0, all.indexOf(top().getWindow().getDecorView())), all.size()));
    }

    /** The n-th view (id#n, from 1) with the id, the text ("text"#n) or else the class (CheckBox#n), in the topmost window that has one. */
    private View find(String target) {
        int hash = target.lastIndexOf('#');
        boolean numbered = hash > target.lastIndexOf('"') && target.substring(hash + 1).matches("\\d+");
        int n = numbered ? Integer.parseInt(target.substring(hash + 1)) : 1;
        String key = numbered ? target.substring(0, hash) : target;
        Predicate<View> match;
        if (key.startsWith("\"")) {
            String text = key.substring(1, key.length() - 1);
            match = v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
        } else {
            int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
            match = id != 0 ? v -> v.getId() == id : v -> v.getClass().getSimpleName().equals(key);
        }
        List<View> windows = windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            List<View> found = new ArrayList<>();
            collect(content(windows.get(w)), match, found);
            if (!found.isEmpty()) {
                if (n > found.size()) throw new IllegalArgumentException("only " + found.size() + " views " + key);
                return found.get(n - 1);
            }
        }
        throw new IllegalArgumentException("no view " + key + " on " + top().getClass().getName());
    }

    /** What a window shows: a screen's content view, or the whole dialog or popup. */
    private View content(View window) {
        return window == top().getWindow().getDecorView() ? window.findViewById(android.R.id.content) : window;
    }

    /** The views that match, in the order they are printed (inside a gone view none). */
    private static void collect(View v, Predicate<View> match, List<View> found) {
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, found);
        }
    }

    /** A finger's tap: the view, or the nearest of its parents that takes taps, is clicked; a list's row is its item click. */
    private static void tap(View v) {
        for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.isClickable()) {
                t.performClick();
                return;
            }
            if (t.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                int position = list.getPositionForView(t);
                list.performItemClick(t, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    /** Types into the view (or the first EditText in it); a wheel turns to the item with the text. */
    private static void type(View v, String text) {
        if (v instanceof WheelView) {
            WheelView wheel = (WheelView) v;
            for (int i = 0; i < 1000 && !text.equals(wheel.getSelectedItem()); i++) wheel.setSeletion(i);
            return;
        }
        List<View> fields = new ArrayList<>();
        collect(v, f -> f instanceof EditText, fields);
        ((TextView) (v instanceof TextView || fields.isEmpty() ? v : fields.get(0))).setText(text);
    }

    /** Back on the topmost window: a dialog or popup closes, or the screen does what its Back does. */
    private void back() {
        List<View> windows = windows();
        View window = windows.get(windows.size() - 1);
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    /** A small picture (NAME.png, NAME.jpg) or video (NAME.mp4) in the device's gallery. */
    private void photo(String name) throws Exception {
        boolean video = name.endsWith(".mp4");
        File dir = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        ContentValues row = new ContentValues();
        if (video) {
            Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            row.put(MediaStore.Video.VideoColumns.DURATION, 5000);
        } else {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40, 120, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.WIDTH, 64);
        row.put(MediaStore.MediaColumns.HEIGHT, 48);
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        System.out.println("--- in the gallery: " + file);
    }

    private void dump() {
        Resources res = app.getResources();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("--- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        for (View window : windows()) {
            System.out.println(window == top().getWindow().getDecorView()
                    ? "=== " + top().getClass().getName() + "  \"" + top().getTitle() + "\"" : "--- window over it");
            print(content(window), "", res, new HashMap<>());
        }
    }

    private static void print(View v, String indent, Resources res, Map<Integer, Integer> seen) {
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
            try {
                line.append(" @id/").append(res.getResourceEntryName(v.getId()));
                int n = seen.merge(v.getId(), 1, Integer::sum);
                if (n > 1) line.append('#').append(n);
            } catch (Resources.NotFoundException ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof WheelView) line.append(" [").append(((WheelView) v).getSelectedItem()).append(']');
        if (v.getVisibility() != View.VISIBLE) line.append(v.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        System.out.println(line);
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ", res, seen);
        }
    }
}
