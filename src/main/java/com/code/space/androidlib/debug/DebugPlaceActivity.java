/*
 * Debug Activity that fills the screen with a tappable blue text view showing a string passed in
 * its intent; a tap finishes it. foo launches it from the Activity returned by
 * ActivityStack.top(), using the class's simple name as the extra key.
 */
package com.code.space.androidlib.debug;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.code.space.androidlib.context.activity.ActivityStack;
import com.code.space.androidlib.context.activity.BaseActivity;

/**
 * Activity的移植开发
 * 但是不建议使用这个函数
 *
 * @see #foo(String)
 * DO NOT FORGET REGIST TO MANIFEST
 */
public class DebugPlaceActivity extends BaseActivity {
    /**
     * 使用样例
     *
     * @param content 显示在当前Activity的中央
     */
    public static void foo(String content) {
        // The launch needs the current Activity; no FLAG_ACTIVITY_NEW_TASK is added because it
        // starts from an Activity.
        Activity activity = ActivityStack.top();
        Intent placeHolder = new Intent(activity, DebugPlaceActivity.class);
        placeHolder.putExtra(DebugPlaceActivity.class.getSimpleName(), content);
        activity.startActivity(placeHolder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        content.setTextSize(20.0f);
        content.setBackgroundColor(Color.BLUE);
        content.setTextColor(Color.GREEN);
        content.setGravity(Gravity.CENTER);
        // The key comes from the runtime class, so it matches foo's "DebugPlaceActivity" key only
        // when this class is not subclassed.
        content.setText(getIntent().getStringExtra(this.getClass().getSimpleName()));
        setContentView(content, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
    }
}
