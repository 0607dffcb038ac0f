/*
 * Debug-only logging helpers built on Android's Log. Most output methods return at once unless
 * Debugs.isDebug() is true; otherwise they format a message and write it at debug, info, warn or
 * error level. Plain lines, key/value lists and box-drawn tables all take their time from one
 * shared formatter, and d/i/w/e put a stack frame ahead of the message. init() must run before
 * motionType() can name MotionEvent actions. toast() and alert() show the message on screen, with
 * toast() reusing one softly held Toast.
 */
package com.code.space.androidlib.debug;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.Toast;

import com.code.space.androidlib.context.activity.ActivityStack;
import com.code.space.androidlib.utils.Contexts;
import com.code.space.androidlib.utils.ObjectUtil;
import com.code.space.androidlib.utils.Strings;
import com.code.space.androidlib.utils.Systems;
import com.code.space.androidlib.utils.ThreadTool;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日常打印日志
 */

public class Logs {
    /**
     * Maps an action value to its constant name. It is filled by init() and stays null until then.
     */
    private static SparseArray<String> motionEventMap;
    /**
     * One instance is shared by all threads, so every use goes through formatTime, which locks on
     * it.
     */
    private static final DateFormat timeStamp = new SimpleDateFormat("HH:mm ===> ss:SSS", Locale.US);
    /**
     * Held softly so the cached Toast can be reclaimed under memory pressure; toast() builds a new
     * one when the reference is cleared. It is read and written only inside the UI-thread runnable
     * in toast().
     */
    private static Reference<Toast> debugToast;

    /**
     * Collects every public MotionEvent field whose name contains "ACTION" and maps its int value
     * to that name. A second call replaces the map. Constants that share a value overwrite each
     * other, so the one visited last wins, and getFields() promises no order.
     */
    public static void init() {
        motionEventMap = new SparseArray<>();
        Field[] fields = MotionEvent.class.getFields();
        try {
            for (Field field : fields) {
                String fieldName = field.getName();
                if (fieldName.contains("ACTION")) {
                    // The fields are static, so the argument to get() is ignored. A field that is
                    // not an int would fail the cast, and the catch would end the loop with the
                    // map only partly filled.
                    motionEventMap.put((Integer) field.get(MotionEvent.class), fieldName);
                }
            }
        } catch (Exception e) {
            Ex.e(e);
        }
    }

    /**
     * Return the action type of motion
     *
     * @param motionEvent motion event
     * @return the action type of motion
     */
    public static String motionType(MotionEvent motionEvent) {
        // getAction() keeps the pointer index bits for pointer events, so such values may have no
        // entry in the map and come back as null.
        return motionType(motionEvent.getAction());
    }

    public static String motionType(int type) {
        // Before init() the fixed text is returned. After init(), a value with no entry gives null
        // from SparseArray.get.
        if (motionEventMap == null) {
            return "unknown event";
        }
        return motionEventMap.get(type);
    }

    /**
     * A two-argument call such as log("t", x) resolves to this overload rather than the varargs
     * one, even when x is an array.
     */
    public static void log(String tag, Object obj) {
        if (!Debugs.isDebug()) return;
        Log.d("TAG DEBUG", tag + " : " + Strings.toString(obj, "null object"));
    }

    /**
     * <b>表格日志，通过log打印出表格的形式</b>
     * <br/>
     * <br/>
     * tag key value<br/>
     * <br/>
     *
     * @param tag    tag key key value tag
     * @param params tag key key value
     */
    public static void tlog(String tag, Object... params) {
        // Params are read as key, value pairs. Integer division drops an odd trailing key, and a
        // null key throws on toString(). Each row shows the key, the value's simple class name (or
        // "null obj"), and the value's text.
        if (!Debugs.isDebug()) return;

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(tag);
        logBuilder.append(" : ");
        logBuilder.append(formatTime(System.currentTimeMillis()));

        int size = params.length / 2;
        String keys[] = new String[size];
        String types[] = new String[size];
        String values[] = new String[size];

        int maxKeyLength = -1, maxTypeLength = -1, maxValueLength = -1;
        for (int i = 0, j = 0; i < size; i++, j += 2) {
            // 设置key
            keys[i] = params[j].toString();
            int keyLength = getLength(keys[i]);
            if (keyLength > maxKeyLength) {
                maxKeyLength = keyLength;
            }
            // 设置值
            values[i] = params[j + 1] == null ? "null" : params[j + 1].toString();
            int valueLength = getLength(values[i]);
            if (valueLength > maxValueLength) {
                maxValueLength = valueLength;
            }
            // 设置类型
            types[i] = params[j + 1] == null ? "null obj" : params[j + 1].getClass().getSimpleName();
            int typeLength = getLength(types[i]);
            if (typeLength > maxTypeLength) {
                maxTypeLength = typeLength;
            }
        }
        // 设置分隔线
        String titileStr = logBuilder.toString();
        // Two extra columns hold the side borders of the title row.
        int titleLength = getLength(titileStr) + 2;
        // Four extra columns hold the borders of a data row: left, two inner and right.
        int separatorsLength = maxKeyLength + maxValueLength + maxTypeLength + 4;
        int maxSeparatorsLength = titleLength > separatorsLength ? titleLength : separatorsLength;
        // When the title is wider than the table, only the value column grows, so the rows match
        // the top border. Example: tlog("t", "id", 7) has key 2, type 7 ("Integer") and value 1,
        // so rows need 14 columns. The title "t : " plus the 17-char time is 21, or 23 with
        // borders, so the value column becomes 23 - 13 = 10.
        if (maxSeparatorsLength > separatorsLength) {
            maxValueLength = maxSeparatorsLength - (maxKeyLength + maxTypeLength + 4);
        }
        // The title text stays in titileStr, and the builder is reused for the whole table.
        logBuilder.delete(0, logBuilder.length());

        // 最顶部
        logBuilder.append("┌");
        for (int i = 0; i < maxSeparatorsLength - 2; i++) {
            logBuilder.append("─");
        }
        logBuilder.append("┐");
        logBuilder.append(Systems.lineSeparator());

        // 标题
        logBuilder.append("│");
        // Centering gives half the spare width to the left, and the right side also gets any odd
        // remainder. For example, 30 columns with a 21-char title pad 4 on the left and 5 on the
        // right.
        int occupiedLength = maxSeparatorsLength - 2;
        titleLength -= 2;
        int halfLength = (occupiedLength - titleLength) / 2;
        for (int i = 0; i < halfLength; i++) {
            logBuilder.append(" ");
        }
        logBuilder.append(titileStr);

        for (int i = 0; i < halfLength + ((occupiedLength - titleLength) % 2); i++) {
            logBuilder.append(" ");
        }
        logBuilder.append("│");
        logBuilder.append(Systems.lineSeparator());

        // 标题-表头
        logBuilder.append("├");
        for (int i = 0; i < maxKeyLength; i++) {
            logBuilder.append("─");
        }
        logBuilder.append("┬");
        for (int i = 0; i < maxTypeLength; i++) {
            logBuilder.append("─");
        }
        logBuilder.append("┬");
        for (int i = 0; i < maxValueLength; i++) {
            logBuilder.append("─");
        }
        logBuilder.append("┤");
        logBuilder.append(Systems.lineSeparator());

        // 表格内容
        for (int i = 0; i < size; i++) {
            logBuilder.append("│");

            logBuilder.append(keys[i]);
            for (int j = 0; j < maxKeyLength - getLength(keys[i]); j++) {
                logBuilder.append(" ");
            }

            logBuilder.append("│");
            logBuilder.append(types[i]);
            for (int j = 0; j < maxTypeLength - getLength(types[i]); j++) {
                logBuilder.append(" ");
            }

            logBuilder.append("│");
            logBuilder.append(values[i]);
            for (int j = 0; j < maxValueLength - getLength(values[i]); j++) {
                logBuilder.append(" ");
            }

            logBuilder.append("│");
            logBuilder.append(Systems.lineSeparator());

            // 底部
            if (i < size - 1) {
                logBuilder.append("├");
                for (int j = 0; j < maxKeyLength; j++) {
                    logBuilder.append("─");
                }
                logBuilder.append("┼");
                for (int j = 0; j < maxTypeLength; j++) {
                    logBuilder.append("─");
                }
                logBuilder.append("┼");
                for (int j = 0; j < maxValueLength; j++) {
                    logBuilder.append("─");
                }
                logBuilder.append("┤");
                logBuilder.append(Systems.lineSeparator());
            } else {

                logBuilder.append("└");
                for (int j = 0; j < maxKeyLength; j++) {
                    logBuilder.append("─");
                }
                logBuilder.append("┴");
                for (int j = 0; j < maxTypeLength; j++) {
                    logBuilder.append("─");
                }
                logBuilder.append("┴");
                for (int j = 0; j < maxValueLength; j++) {
                    logBuilder.append("─");
                }
                logBuilder.append("┘");
                logBuilder.append(Systems.lineSeparator());
            }
        }

        Log.d("TAG DEBUG", "===table===" + Systems.lineSeparator() + logBuilder.toString());
    }

    /**
     * This overload is reached with zero, or with two or more, extra arguments, because
     * two-argument calls go to the other log overload. Index i + 1 is read for every even i, so
     * params must have an even count.
     */
    public static void log(String tag, Object... params) {
        if (!Debugs.isDebug()) return;
        StringBuilder builder = new StringBuilder(tag);
        builder.append("===>");
        builder.append(formatTime(System.currentTimeMillis()));
        builder.append(Systems.lineSeparator());
        for (int i = 0; i < params.length; i += 2) {
            builder.append(params[i]);
            builder.append(" : ");
            builder.append(Strings.toString(params[i + 1], "null object"));
            builder.append(Systems.lineSeparator());
        }
        Log.d("TAG DEBUG", builder.toString());
    }

    /**
     * 获取字符串的长度
     *
     * @param value 字符串
     * @return 字符串长度
     */
    private static int getLength(String value) {
        return value.length();
    }

    private static String formatTime(long time) {
        // SimpleDateFormat keeps mutable state, so format calls on the shared instance have to be
        // serialized.
        synchronized (timeStamp) {
            return timeStamp.format(time);
        }
    }

    public static String javaFile(Object obj) {
        return javaFile(obj.getClass());
    }

    public static String javaFile(Class<?> clazz) {
        return javaFile(clazz.getName());
    }

    public static String javaFile(String className) {
        return className + "(" + className.substring(className.lastIndexOf(".") + 1, className.length()) + ".java:1)";
    }

    public static void logJavaFile(String extra, Object obj) {
        if (!Debugs.isDebug()) return;
        // Uses getSimpleName(), so for a nested class the file part is only the inner name, unlike
        // javaFile.
        Log.d("java", Strings.splice(extra, Systems.lineSeparator(), obj.getClass().getName(), "(", obj.getClass().getSimpleName(), ".java:1)"));
    }

    /**
     * 获取当前方法名
     *
     * @return method name
     */
    public static String methodName() {
        // Reads the frame at depth 3 of the current thread's trace. Its text looks like
        // "pkg.Cls.run(Cls.java:12)": the last "(" and the last "." before it bound the name,
        // which gives "run".
        StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
        String methodStr = stackTraceElement[3].toString();
        int boxIndex = methodStr.lastIndexOf("(");
        String methodName = methodStr.substring(methodStr.lastIndexOf(".", boxIndex) + 1, boxIndex);
        return methodName;
    }

    /**
     * d, i, w and e differ only in the Log level they use; each message is prefixed by the frame
     * that logContent picks.
     */
    public static void d(String tag, Object msg) {
        if (!Debugs.isDebug()) return;
        Log.d(tag, logContent(tag, msg));
    }

    public static void i(String tag, Object msg) {
        if (!Debugs.isDebug()) return;
        Log.i(tag, logContent(tag, msg));
    }

    public static void w(String tag, Object msg) {
        if (!Debugs.isDebug()) return;
        Log.w(tag, logContent(tag, msg));
    }

    public static void e(String tag, Object msg) {
        if (!Debugs.isDebug()) return;
        Log.e(tag, logContent(tag, msg));
    }

    private static String logContent(String tag, Object msg) {
        // Depth 4 is one deeper than in methodName, because the call passes through d, i, w or e
        // before it reaches here.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        StringBuilder builder = new StringBuilder(stackTraceElement.toString());
        // The output has two lines: the frame text, then "tag : msg".
        builder.append(Systems.lineSeparator())
                .append(tag)
                .append(" : ")
                .append(Strings.toString(msg));
        return builder.toString();
    }

    private static void printTrace(String tag) {
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[5];
        Log.d(tag, tag + " " + stackTraceElement.toString());
    }

    /**
     * <b>调试Toast</b>
     *
     * @param msg toast msg
     */
    public static void toast(final Object msg) {
        if (Debugs.isDebug()) {
            // The Toast is built and shown on the UI thread so callers may invoke toast() from
            // any thread.
            ThreadTool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Once a Toast exists, it gets the new text and is shown again, so repeated
                    // calls reuse one instance.
                    Toast tt = ObjectUtil.get(debugToast);
                    if (tt == null) {
                        // The application context is used, so the Toast holds no Activity.
                        tt = Toast.makeText(Contexts.getApplication(), msg == null ? "NULL" : msg.toString(), Toast.LENGTH_LONG);
                        debugToast = new SoftReference<>(tt);
                    } else {
                        tt.setText(msg == null ? "NULL" : msg.toString());
                    }
                    tt.show();
                }
            });
        }
    }

    /**
     * <b>调试Alert</b>
     *
     * @param t Error
     */
    public static void alert(Throwable t) {
        if (Debugs.isDebug()) {
            alert("Error: " + t.toString());
        }
    }

    /**
     * <b>调试Alert</b>
     *
     * @param msg msg
     */
    public static void alert(CharSequence msg) {
        if (Debugs.isDebug()) {
            // Unlike toast(), this method does not switch threads, so the caller must already be
            // on the UI thread. The dialog is built on whatever ActivityStack.top() returns.
            new AlertDialog.Builder(ActivityStack.top()).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }
}
