/*
 * Full-screen debug screen that prints an exception's class, cause, message and stack frames in a
 * scrolling text view. showException packs the exception into an intent extra as a Serializable,
 * and onCreate reads it back and formats it.
 */
package com.code.space.androidlib.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.code.space.androidlib.utils.Contexts;

public class CSExceptionShowActivity extends Activity {

    public static void showException(Exception e) {
        // Uses the context from Contexts.getContext(), which may not be an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed. The exception and everything it holds must be
        // serializable to fit in the intent.
        Contexts.getContext()
                .startActivity(
                new Intent(Contexts.getContext(), CSExceptionShowActivity.class)
                        .putExtra("Exception", e)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        TextView tvContent = new TextView(this);
        scrollView.addView(tvContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams fullScreen = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(scrollView, fullScreen);
        // Reads the same "Exception" key that showException writes; launching without it shows the
        // placeholder text.
        Exception e = (Exception) getIntent().getSerializableExtra("Exception");
        if (null == e) {
            tvContent.setText("No Exception");
            return;
        }
        StringBuilder messageBuilder = new StringBuilder();
        // Output looks like "Class:java.lang.IllegalStateException", "Cause:null", "Message:bad
        // state", then one stack frame per line; a null cause or canonical name prints as "null".
        messageBuilder.append("Class").append(":").append(e.getClass().getCanonicalName()).append("\n");
        messageBuilder.append("Cause").append(":").append(e.getCause()).append("\n");
        messageBuilder.append("Message").append(":").append(e.getMessage());
        for (StackTraceElement element : e.getStackTrace()) {
            messageBuilder.append("\n").append(element.toString());
        }
        tvContent.setText(messageBuilder);
    }
}
