/*
 * One static field holds the shared Context, and the singleton's getter and setter both go through
 * it, so setContext replaces the value for every reader, including direct reads of mContext.
 */
package com.fendania.app.rrs;

import android.content.Context;

/**
 * 保存全局共享的 Context: 启动时为 Application, 首页打开后为首页 Activity
 * (上传图片时压缩要用到, 跳转页面也要用到)
 */
public class Keeper {

    public static Context mContext;

    private static final Keeper sInstance = new Keeper();

    private Keeper() {
    }

    public static Keeper instance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
