/*
 * Keeps one process-wide DaoManager and gives callers a single shared DaoSession over an encrypted
 * database. init stores the Context and sets greenDAO's SQL logging from the debug flag. It must
 * run before the first getDaoSession, because that call opens the helper with the stored Context.
 * The master and session are static and created lazily on first use. closeConnection closes the
 * helper and drops both, so the next getDaoSession opens a fresh connection and session.
 */
package com.fendania.app.rrs.framework.db;

import android.content.Context;

import com.code.space.androidlib.debug.Debugs;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @Description 数据库数据操管理类
 */

public class DaoManager {

    /**
     * Set only by init and read only when the database is first opened, so a null here reaches the
     * helper constructor.
     */
    private Context mContext;
    private static DaoMaster sDaoMaster ;
    private static DaoSession sDaoSession ;

    // 数据库名
    private static final String DB_NAME = "fendania.db";
    // 数据库加密密钥
    private static final String PWD = "YOUR_DB_PASSWORD";

    /**
     * Kept so closeHelper can close the open connection that the static master wraps.
     */
    private DaoMaster.DevOpenHelper sHelper;//数据库帮助类


    /**
     * Holds the instance in an enum constant, which the JVM creates once on first access to
     * Singleton, so every getInstance call returns the same manager.
     */
    private enum Singleton {
        INSTANCE;
        private DaoManager sInstance = new DaoManager();
        public DaoManager getInstance() {
            return sInstance;
        }
    }

    public void init(Context context) {
        this.mContext = context;

        // LOG_SQL and LOG_VALUES are static on QueryBuilder, so this setting applies to every
        // query in the process. Both branches assign them, so calling init again always overrides
        // the previous value.
        if (Debugs.isDebug()) {
            // 是否在控制台打印运行的sql语句
            QueryBuilder.LOG_SQL = true;
            // 是否在控制台打印sql语句的占位符参数值
            QueryBuilder.LOG_VALUES = true;
        } else {
            QueryBuilder.LOG_SQL = false;
            QueryBuilder.LOG_VALUES = false;
        }
    }

    public static DaoManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     *创建数据库
     */
    private DaoMaster getDaoMaster() {

        // The helper is built only once; DevOpenHelper creates the tables on first open and drops
        // and recreates them when the schema version changes.
        if (sDaoMaster == null) {
            sHelper = new DaoMaster.DevOpenHelper(mContext, DB_NAME, null);
            // Opens a writable database encrypted with the PWD key; the same key is needed on
            // every later open of this file.
            sDaoMaster = new DaoMaster(sHelper.getEncryptedWritableDb(PWD));
        }
        return sDaoMaster;

    }

    /**
     * 完成对数据库的增删改查操作的dao层管理
     */

    public DaoSession getDaoSession() {

// 注意：该方法是懒加载。意思就是不被调用，就不会有生成。而且该方法永远不能返回空
        if (sDaoSession == null) {
            if (sDaoMaster == null) {
                sDaoMaster = getDaoMaster();
            }
            // newSession uses the Session identity scope, so entities loaded through this session
            // are cached by key until closeDaoSession clears them.
            sDaoSession = sDaoMaster.newSession();
        }

        return sDaoSession;
    }

    /**
     * 关闭所有的操作,数据库开启后,使用完毕要关闭
     */
    public void closeConnection() {
        // The helper is closed first, then the session is cleared; once both are null,
        // getDaoSession rebuilds the master and session from scratch.
        closeHelper();
        closeDaoSession();
    }
    private void closeHelper() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
            // The master is dropped as well because it wraps the database this helper just closed.
            sDaoMaster = null;
        }
    }
    public void closeDaoSession() {
        if (sDaoSession != null) {
            sDaoSession.clear();
            sDaoSession = null;
        }
    }
}
