/*
 * Crash reporter installed as the default uncaught-exception handler, which writes each crash to
 * an HTML file in a "crash" folder under the app's files directory and then hands the crash to the
 * previous handler. The report holds the stack trace, then a table of time, app version, OS
 * version and OpenGL version, then every public String field of Build. When no previous handler
 * exists, the process exits.
 */
package com.code.space.androidlib.debug;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.code.space.androidlib.utils.DateTimes;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class CrashLogHandler implements Thread.UncaughtExceptionHandler {

    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mHandler;

    /**
     * 错误日志文件存在的路径
     */
    private final File mCrashFile;

    /**
     * 用于获取应用信息
     */
    protected Context mContext;

    /**
     * Reports are written as HTML, so they can be opened in a browser.
     */
    private static final String FILE_POSTFIX = ".html";

    public CrashLogHandler(Context ctx) {
        mContext = ctx.getApplicationContext();
        // 获取系统默认的UncaughtException处理器
        mHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Files go under internal storage, so no storage permission is needed.
        mCrashFile = new File(mContext.getFilesDir(), "crash");
        verifyDir();
    }

    /**
     * 验证目录是否存在，存在返回true，不存在：创建目录，返回是否创建成功
     */
    private boolean verifyDir() {
        // mkdir makes only the last level, which is enough because getFilesDir() already exists.
        return mCrashFile.exists() || mCrashFile.mkdir();
    }

    public static void init(Context context) {
        // The constructor runs first and records the current default handler, so the previous
        // handler is kept before it is replaced.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(context));
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The file is written before delegating, because the default handler normally ends the
        // process.
        dumpExceptionToSDcard(ex);
        uploadExceptionToServer(ex);
        if (mHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            mHandler.uncaughtException(thread, ex);
        } else {
            // Without a previous handler, the process ends here instead of continuing after an
            // uncaught exception.
            System.exit(0);
        }
    }

    // =========================================
    // 将捕获的导致崩溃的错误信息保存到文件中
    // =========================================
    private void dumpExceptionToSDcard(Throwable ex) {
        // Checked again, because the folder may have been deleted since construction.
        verifyDir();
        long current = System.currentTimeMillis();
        String time = DateTimes.date2String("yyMMdd_HHmmss", current);
        // The file name and title use the direct cause's class when present, but the stack trace
        // below prints the whole chain. For a RuntimeException wrapping a NullPointerException,
        // the name is "<time>_NullPointer.html".
        Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
        String exceptionName = cause.getClass().getSimpleName();
        // replace removes every "Exception" substring, and two crashes in the same second with the
        // same class write to one file name, so the later one overwrites the earlier.
        String fileName = time + "_" + exceptionName.replace("Exception", "") + FILE_POSTFIX;
        File file = new File(mCrashFile, fileName);
        PrintWriter pw = null;
        try {
            // FileWriter uses the platform default charset, while the page declares utf-8.
            pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            pw.print("<!DOCTYPE HTML><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><title>");
            pw.print(exceptionName);
            pw.print("</title></head><body><h1>Crash Log</h1>");
            pw.print("<h2>StackTrace</h2><div><pre>");
            // Prints the trace, including any "Caused by" sections, straight into the pre block.
            ex.printStackTrace(pw);
            pw.print("</pre></div>");
            pw.print("<h2>System Info</h2><table>");
            printMobileInfo(current, pw);
            pw.print("</table>");
            pw.print("<h2>Manufacturer Info</h2><table>");
            printManufacturerInfo(pw);
            pw.print("</table>");
            pw.print("</body></html>");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != pw) {
                pw.close();
            }
        }
    }

    private void printManufacturerInfo(PrintWriter pw) {
        // Reflection picks up every public String field of Build, whatever it is named, so new
        // fields are included without code changes.
        for (Field field : Build.class.getDeclaredFields()) {
            //获取到build类所有定义了的public String变量，用以标识Build类型信息
            final boolean infoField = Modifier.isPublic(field.getModifiers()) && field.getType() == String.class;
            if (infoField) {
                try {
                    // These fields are static, so the argument to get is ignored; fields that
                    // cannot be read are left out of the table.
                    printTable(field.getName(), (String) field.get(Build.class), pw);
                } catch (Exception e) {
                    // 忽略无法读取的字段
                }
            }
        }
    }

    private void printMobileInfo(long timeMills, PrintWriter pw) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            // If the package lookup fails, the exception is caught before any row is written, and
            // the System Info table stays empty.
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            printTable("Time", DateTimes.date2String("yy-MM-dd HH:mm:ss", timeMills), pw);
            printTable("App Version", packageInfo.versionCode + "@" + packageInfo.versionName, pw);
            printTable("OS Version", Build.VERSION.RELEASE + "@API" + Build.VERSION.SDK_INT, pw);
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (null == activityManager) {
                // The first three rows are already written at this point, so only the OpenGL row
                // is skipped.
                return;
            }
            //得到设备的OpenGL ES 版本
            String openGlVersionString = activityManager.getDeviceConfigurationInfo().getGlEsVersion();
            printTable("OpenGL", openGlVersionString, pw);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void printTable(String name, String value, PrintWriter pw) {
        pw.print("<tr><td>");
        pw.print(name);
        pw.print("</td><td>");
        // The value is written as-is with no HTML escaping, and a null value prints as "null".
        pw.print(value);
        pw.print("</td></tr>");
    }

    private void uploadExceptionToServer(Throwable ex) {

    }

}
