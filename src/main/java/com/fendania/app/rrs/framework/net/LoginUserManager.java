/*
 * Keeps the logged-in user's profile, token, settings and first-open mark in a private
 * SharedPreferences file. The profile and token are mirrored in memory, so each is read from
 * storage at most once until logout. The profile is stored as fastjson JSON and parsed lazily. A
 * placeholder object records that storage held no user, so getUser() returns null without
 * rereading. logout() wipes the file and the in-memory copy together.
 */
package com.fendania.app.rrs.framework.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.code.space.androidlib.debug.Ex;
import com.code.space.androidlib.utils.Contexts;
import com.code.space.androidlib.utils.Strings;
import com.fendania.app.rrs.framework.model.user.EntityRespLogin;

public class LoginUserManager {

    private static volatile LoginUserManager instance;
    /**
     * Compared by identity to mean "already looked up, nothing stored"; it is never returned to
     * callers.
     */
    private final EntityRespLogin noUserStore = new EntityRespLogin();

    private class LoginUserInfo{
        EntityRespLogin userEntity;
        String csUserTag;
    }

    private LoginUserInfo userInfo=new LoginUserInfo();

    public void setUser(EntityRespLogin userEntity){

        // A null user is reported through Ex.throwE, and if that returns, nothing is changed.
        if (userEntity==null){
            Ex.throwE("Null user");
            return;
        }

        userInfo.userEntity=userEntity;

        try {
            sp().edit().putString(SP_KEY.USER_ENTITY_JSON, JSON.toJSONString(userEntity)).apply();
        }catch (Exception e){
            Ex.throwE(e);
        }

    }

    @Nullable
    public EntityRespLogin getUser(){

        // The lookup runs only while the cache is empty. A missing, blank or unparsable entry ends
        // up as the placeholder, so later calls skip storage entirely.
        if (userInfo.userEntity==null){

            try {

                String json = sp().getString(SP_KEY.USER_ENTITY_JSON, null);

                if (Strings.notEmptyTrim(json)){
                    userInfo.userEntity = JSON.parseObject(json, EntityRespLogin.class);
                }

            }catch (Exception e){
                Ex.throwE(e);
            }

            if (userInfo.userEntity==null){
                userInfo.userEntity=noUserStore;
            }

        }

        if (userInfo.userEntity == noUserStore){
            return null;
        }

        return userInfo.userEntity;
    }

    public void logout() {

        // Removes every key in the file, including token, setting and first-open mark. The fresh
        // holder then makes the next getUser() reread storage and return null.
        sp().edit().clear().apply();
        userInfo=new LoginUserInfo();

    }

    public static LoginUserManager getInstance(){

        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        if (instance==null){

            synchronized (LoginUserManager.class){

                if(instance==null){

                    instance=new LoginUserManager();

                }

            }

        }

        return instance;

    }

    /**
     * 缓存用户设置
     */
    public void storeSetting(String userSetting){

        sp().edit().putString(SP_KEY.USER_SETTING,userSetting).apply();

    }

    /**
     * 获取用户设置
     */
    public String getSetting(){

        String setting = sp().getString(SP_KEY.USER_SETTING, null);

        return setting;

    }

    interface SP_KEY{

        String FILE_NAME="UserInfo";

        String USER_ENTITY_JSON ="userJson";
        String USER_SETTING="userSetting";
        String USER_TOKEN="userToken";
        String FIRST_OPEN="first_open";

        String RONG_CLOUD_TOKEN="rongCloudToken";

    }

    private SharedPreferences sp(){

        return Contexts.getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

    }

    public void setUserToken(String csUserTag) {

        userInfo.csUserTag=csUserTag;

        sp().edit().putString(SP_KEY.USER_TOKEN,userInfo.csUserTag).apply();

    }

    public String getUserToken(){

        if (userInfo.csUserTag==null){

            // Defaults to an empty string, so after one read the field is non-null and storage is
            // not reread, even when no token was ever saved.
            userInfo.csUserTag=sp().getString(SP_KEY.USER_TOKEN,"");

        }

        return userInfo.csUserTag;

    }

    /**
     * 标记已经启动
     */
    public void open(){

        sp().edit().putString(SP_KEY.FIRST_OPEN, "abc").apply();

    }

    /**
     * 是否第一次打开
     */
    public boolean isFirstOpen(){

        // Returns true until open() has stored a non-empty value.
        return TextUtils.isEmpty(sp().getString(SP_KEY.FIRST_OPEN, null));

    }

}
