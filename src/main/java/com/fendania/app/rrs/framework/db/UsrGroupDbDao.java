/*
 * Reads and writes UsrGroupDb link rows of USR_GROUP_DB through greenDAO's AbstractDao. Unlike the
 * other tables, the row id is a boxed Long on an AUTOINCREMENT column. An entity with a null id is
 * new, SQLite picks its id on insert, and updateKeyAfterInsert writes that id back. USR_ID and
 * GROUP_ID are plain NOT NULL integers, and GroupInfoDbDao joins on GROUP_ID to find a user's
 * groups.
 */
package com.fendania.app.rrs.framework.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupDb;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USR_GROUP_DB".
*/
public class UsrGroupDbDao extends AbstractDao<UsrGroupDb, Long> {

    public static final String TABLENAME = "USR_GROUP_DB";

    /**
     * Properties of entity UsrGroupDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long.class rather than long.class is what lets the key be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UsrId = new Property(1, long.class, "usrId", false, "USR_ID");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
        public final static Property UsrNickname = new Property(3, String.class, "usrNickname", false, "USR_NICKNAME");
    }


    public UsrGroupDbDao(DaoConfig config) {
        super(config);
    }
    
    public UsrGroupDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. No constraint covers
        // USR_ID and GROUP_ID together, so the table itself accepts the same pair twice.
        db.execSQL("CREATE TABLE " + constraint + "\"USR_GROUP_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USR_ID\" INTEGER NOT NULL ," + // 1: usrId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: groupId
                "\"USR_NICKNAME\" TEXT);"); // 3: usrNickname
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USR_GROUP_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UsrGroupDb entity) {
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the next one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // usrId and groupId are primitives, so they are always bound; an unset one is stored as 0.
        stmt.bindLong(2, entity.getUsrId());
        stmt.bindLong(3, entity.getGroupId());
 
        String usrNickname = entity.getUsrNickname();
        if (usrNickname != null) {
            stmt.bindString(4, usrNickname);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UsrGroupDb entity) {
        stmt.clearBindings();
 
        // Same binding order and null-id handling as the DatabaseStatement overload above.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUsrId());
        stmt.bindLong(3, entity.getGroupId());
 
        String usrNickname = entity.getUsrNickname();
        if (usrNickname != null) {
            stmt.bindString(4, usrNickname);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than 0, matching the boxed id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UsrGroupDb readEntity(Cursor cursor, int offset) {
        UsrGroupDb entity = new UsrGroupDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // usrId
            cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // usrNickname
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UsrGroupDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsrId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
        entity.setUsrNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UsrGroupDb entity, long rowId) {
        // Copies SQLite's chosen id into the entity, so later getKey and hasKey calls see the
        // stored id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UsrGroupDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UsrGroupDb entity) {
        // False only when id is null; for example new UsrGroupDb(null, 3, 9, "x") reports no key
        // until it has been inserted.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
