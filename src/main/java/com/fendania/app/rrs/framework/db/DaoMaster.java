/*
 * Defines schema version 1 and the five entity tables, creating and dropping them in one fixed
 * order. The constructor registers each DAO class so that its DaoConfig lands in daoConfigMap.
 * newSession passes that map to DaoSession, which builds the DAOs. OpenHelper creates every table
 * when a database is first made. DevOpenHelper handles any version change by dropping every table
 * and recreating it, so all stored rows are lost.
 */
package com.fendania.app.rrs.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helpers and to the super constructor. Raising it makes an existing
     * database file trigger onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO runs its own CREATE TABLE. If ifNotExists is false, a table that already exists
        // makes this fail.
        GroupInfoDbDao.createTable(db, ifNotExists);
        DepartmentDBDao.createTable(db, ifNotExists);
        LocationDBDao.createTable(db, ifNotExists);
        UsrInfoDbDao.createTable(db, ifNotExists);
        UsrGroupDbDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        GroupInfoDbDao.dropTable(db, ifExists);
        DepartmentDBDao.dropTable(db, ifExists);
        LocationDBDao.dropTable(db, ifExists);
        UsrInfoDbDao.dropTable(db, ifExists);
        UsrGroupDbDao.dropTable(db, ifExists);
    }
    
    /**
     * Implements only onCreate; the upgrade policy is left to subclasses such as DevOpenHelper.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a newly created database file, where
            // none of the tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all five tables is discarded. For example, a file at version 1 opened
            // after SCHEMA_VERSION becomes 2 comes back with empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Opens a plain writable database through DevOpenHelper, without the encryption key that
     * DaoManager uses.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so it can go to the Database
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig keyed by DAO class. DaoSession looks these up by
        // class, so a class that is not registered here yields a null lookup in the session
        // constructor.
        registerDaoClass(GroupInfoDbDao.class);
        registerDaoClass(DepartmentDBDao.class);
        registerDaoClass(LocationDBDao.class);
        registerDaoClass(UsrInfoDbDao.class);
        registerDaoClass(UsrGroupDbDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session scope caches loaded entities by key for the lifetime of the returned
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
