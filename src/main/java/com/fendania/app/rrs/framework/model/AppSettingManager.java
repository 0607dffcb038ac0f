/*
 * Lazily created singleton over one private SharedPreferences file, holding the first-launch flag,
 * the last login name and several message counters. Counters are read, changed and written back
 * with apply(), so each change is saved asynchronously. The stored value is read again on each
 * call, and the only field besides the instance is the preferences handle.
 */
package com.fendania.app.rrs.framework.model;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.AndroidRuntimeException;

import com.fendania.app.rrs.RRSApplication;

/**
 * 维护APP全局配置以及设置<br/>
 * APP的全局变量都由此类进行存储，不允许其他地方分散变量操作
 * 单例 线程安全
 */
public final class AppSettingManager {
    private SharedPreferences mSp;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile AppSettingManager sInstance;
    /**
     * Name of the preferences file that holds every key below.
     */
    private static final String SHARED_KEY = "shared_key";
    private static final String KEY_FIRST_OPEN = "key_first_open";
    private static final String KEY_POST_MESSAGE_COUNT = "key_post_message_count";
    private static final String KEY_FRIEND_MESSAGE_COUNT = "key_friend_message_count";
    private static final String KEY_FRIEND_MESSAGE_COUNTsb = "key_friend_message_countsb";
    private static final String KEY_FRIEND_MESSAGE_COUNTsb0sb = "key_friend_message_countsb0sb";
    private static final String KEY_LAST_LOGIN_NAME = "key_last_login_name";

    private AppSettingManager() {
        // Throws if an instance already exists, so only the first call through getInstance can
        // build one.
        if (sInstance != null) throw new AndroidRuntimeException();
        // Mode 0 is Context.MODE_PRIVATE.
        mSp = RRSApplication.getApplication().getSharedPreferences(SHARED_KEY, 0);
    }

    public static AppSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (AppSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new AppSettingManager();
                }
            }
        }
        return sInstance;
    }

    public void addTextMessageCount(int count){
    }

    /**
     * 是否第一次打开app
     * @return boolean
     */
    public boolean isFirstOpenApp(){
        // True until setFirstOpenApp has stored false, because a missing key falls back to true.
        return mSp.getBoolean(KEY_FIRST_OPEN, true);
    }

    /**
     * 设置昂前已不是第一次打开app
     */
    public void setFirstOpenApp(){
        mSp.edit().putBoolean(KEY_FIRST_OPEN, false).apply();
    }

    /**
     * 添加留言消息数
     */
    public void addPostMessageCount(){
        int last = mSp.getInt(KEY_POST_MESSAGE_COUNT, 0);
        // A missing key counts as 0, so the first call stores 1 and a stored 4 becomes 5.
        mSp.edit().putInt(KEY_POST_MESSAGE_COUNT, last + 1).apply();
    }
    /**
     * 添加好友消息数
     */
    public void addFriendMessageCount(){
        int last = mSp.getInt(KEY_FRIEND_MESSAGE_COUNT, 0);
        mSp.edit().putInt(KEY_FRIEND_MESSAGE_COUNT, last + 1).apply();
    }
    public void addFriendMessageCountsb(){
        // Same increment pattern on its own key, kept apart from the plain friend counter.
        int last = mSp.getInt(KEY_FRIEND_MESSAGE_COUNTsb, 0);
        mSp.edit().putInt(KEY_FRIEND_MESSAGE_COUNTsb, last + 1).apply();
    }
    public void addFriendMessageCountsb0(){
        int last = mSp.getInt(KEY_FRIEND_MESSAGE_COUNTsb, 0);
        // Stores 0 whatever was there before.
        mSp.edit().putInt(KEY_FRIEND_MESSAGE_COUNTsb,0 ).apply();
    }

    public void addFriendMessageCountsb0sb(boolean key_friend_message_countsbsb){
        mSp.edit().putBoolean(KEY_FRIEND_MESSAGE_COUNTsb0sb,key_friend_message_countsbsb).apply();
    }



    public boolean getFriendMessageCountsb0sb(){
        // False until true has been stored through addFriendMessageCountsb0sb.
        return mSp.getBoolean(KEY_FRIEND_MESSAGE_COUNTsb0sb,false);
    }
    /**
     * 清除留言消息数
     */
    public void clearPostMessageCount(){
        mSp.edit().putInt(KEY_POST_MESSAGE_COUNT, 0).apply();
    }

    /**
     * 清除未读好友消息数
     */
    public void clearFriendMessageCount(){
        mSp.edit().putInt(KEY_FRIEND_MESSAGE_COUNT, 0).apply();
    }


    public boolean isNullFriendMessage(){
        // True both when the key was never written and after clearFriendMessageCount.
        return mSp.getInt(KEY_FRIEND_MESSAGE_COUNT, 0) == 0;
    }

    public int getFriendMessageCount(){
        return mSp.getInt(KEY_FRIEND_MESSAGE_COUNT, 0);
    }
    public int getFriendMessageCountsb(){
        return mSp.getInt(KEY_FRIEND_MESSAGE_COUNTsb, 0);
    }
    public int getPostMessageCount(){
        return mSp.getInt(KEY_POST_MESSAGE_COUNT, 0);
    }

    @Nullable
    public String getLastLoginName(){
        // Null when no name has ever been saved.
        return mSp.getString(KEY_LAST_LOGIN_NAME, null);
    }

    public void setLoginName(String loginName){
        mSp.edit().putString(KEY_LAST_LOGIN_NAME,loginName).apply();
    }
}
