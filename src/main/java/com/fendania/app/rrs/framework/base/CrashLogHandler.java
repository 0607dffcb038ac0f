/*
 * Installs itself as the default uncaught-exception handler. On a crash it writes an HTML report
 * into the crash directory: stack trace, app and OS details, and every public String field of
 * Build. It then starts an upload of that file, waits 1.5 seconds and kills the process. init must
 * run first, because the handler relies on the context and directory set there.
 */
package com.fendania.app.rrs.framework.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.code.space.androidlib.utils.DateTimes;
import com.code.space.androidlib.utils.Files;
import com.fendania.app.rrs.framework.net.FilePathType;
import com.fendania.app.rrs.framework.net.HttpFactory;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    private static final String FILE_POSTFIX = ".html";
    private Context mContext;
    private File mCrashFilePath;


    /**
     * Replaces any default handler installed earlier without keeping a reference to it, so that
     * handler is not called.
     */
    public void init(Context context, File crashFilePath) {
        mContext = context;
        mCrashFilePath = crashFilePath;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        dumpExceptionToSDcard(ex);

        try {
            // Gives the upload started in dumpExceptionToSDcard time to run before the process is
            // killed. If the sleep is interrupted, the interrupt flag is restored and the kill
            // happens at once.
            Thread.sleep(1500);

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        android.os.Process.killProcess(android.os.Process.myPid());

    }

    /**
     * 将错误信息写入SD卡
     */
    private void dumpExceptionToSDcard(Throwable ex) {
        Files.file2Dir(mCrashFilePath);

        // If the directory still does not exist, no report is written and nothing is uploaded.
        if (mCrashFilePath.exists()) {
            long nowTime = System.currentTimeMillis();
            String time = DateTimes.date2String("yyMMdd_HHmmss", nowTime);
            // Looks only one level down. A RuntimeException wrapping a NullPointerException is
            // named by the NullPointerException.
            Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
            String reason = cause.getClass().getSimpleName();
            // Names follow yyMMdd_HHmmss_<reason>.html. For example, NullPointerException gives
            // "_NullPointer.html", while an Error subclass keeps its full name. Two crashes with
            // the same cause in the same second share one name, and FileWriter overwrites the
            // first.
            String fileName = time + "_" + reason.replace("Exception", "") + FILE_POSTFIX;
            File file = new File(mCrashFilePath, fileName);
            PrintWriter pw = null;
            try {
                // Written as UTF-8 HTML, so the report opens in a browser.
                pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
                pw.print("<!DOCTYPE HTML>");
                pw.print("<html>");
                pw.print("<head>");
                pw.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
                pw.print("<title>" + reason + "</title>");
                pw.print("</head>");
                pw.print("<body>");
                pw.print("<h1>Crash Log</h1>");

                pw.print("<h2>StackTrace</h2>" + "<div><pre>");
                ex.printStackTrace(pw);
                pw.print("</pre></div>");

                pw.print("<h2>System Info</h2>" + "<table>");
                printMobileInfo(nowTime, pw);
                pw.print("</table>");

                pw.print("<h2>Manufacturer Info</h2>" + "<table>");
                printManufacturerInfo(pw);
                pw.print("</table>");

                pw.print("</body></html>");
            } catch (IOException ioex) {
                ioex.printStackTrace();
            } finally {
                if (pw != null) {
                    pw.close();
                }
            }

            // Runs once the writer is closed, so the upload reads the finished file.
            HttpFactory.Launcher.doUploadFile(FilePathType.CRASH_LOG, file)
                    .observeOn(Schedulers.io())
                    .subscribe();
        }
    }

    /**
     * 收集信息
     *
     * @param pw
     */
    private void printManufacturerInfo(PrintWriter pw) {
        // 反射机制
        Field[] fields = Build.class.getDeclaredFields();
        // 迭代Build的字段key-value
        for (Field field : fields) {
            // Only public String constants are read. field.get ignores its argument for static
            // fields, and a field that fails to read is skipped without stopping the loop.
            if (Modifier.isPublic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    String name = field.getName();
                    String value = (String) field.get(Build.class);
                    printTable(name, value, pw);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Writes rows for crash time, versionCode@versionName and OS release@API level. If the package
     * lookup fails, none of these rows are written. If there is no ActivityManager, only the
     * OpenGL row is left out.
     */
    private void printMobileInfo(long nowTime, PrintWriter pw) {
        try {
            Context c = mContext;
            PackageManager pm = c.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(c.getPackageName(), PackageManager.GET_ACTIVITIES);

            printTable("Time", DateTimes.date2String("yy-MM-dd HH:mm:ss", nowTime), pw);
            printTable("App Version", pi.versionCode + "@" + pi.versionName, pw);
            printTable("OS Version", android.os.Build.VERSION.RELEASE
                    + "@API"
                    + android.os.Build.VERSION.SDK_INT, pw);

            ActivityManager activityManager = (ActivityManager)c.getSystemService( Context.ACTIVITY_SERVICE );
            if (activityManager == null) {
                return;
            }

            printTable("OpenGL", activityManager.getDeviceConfigurationInfo().getGlEsVersion(), pw);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Values are written as they are, and a null value shows as the text "null".
     */
    private void printTable(String label, String info, PrintWriter pw) {
        pw.print("<tr><td>");
        pw.print(label);
        pw.print("</td><td>");
        pw.print(info);
        pw.print("</td></tr>");
    }
}
