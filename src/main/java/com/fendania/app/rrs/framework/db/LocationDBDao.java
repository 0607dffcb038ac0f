/*
 * Reads and writes LocationDB objects as rows of LOCATION_DB through greenDAO's AbstractDao.
 * itemId is a primitive long stored as the row id. PARENT_ID, LEVEL and CHILD_COUNT are NOT NULL
 * integers that are always bound, and only NAME may be NULL. Writes go through the bindValues
 * overloads and reads through readKey and the readEntity pair, with column positions matching the
 * Properties ordinals.
 */
package com.fendania.app.rrs.framework.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendania.app.rrs.framework.db.location.location.LocationDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LOCATION_DB".
*/
public class LocationDBDao extends AbstractDao<LocationDB, Long> {

    public static final String TABLENAME = "LOCATION_DB";

    /**
     * Properties of entity LocationDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give column positions: ParentId, ordinal 2, is read at offset + 2 and bound at
         * statement index 3.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ParentId = new Property(2, long.class, "parentId", false, "PARENT_ID");
        public final static Property Level = new Property(3, int.class, "level", false, "LEVEL");
        public final static Property ChildCount = new Property(4, int.class, "childCount", false, "CHILD_COUNT");
    }


    public LocationDBDao(DaoConfig config) {
        super(config);
    }
    
    public LocationDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three integer columns reject NULL, which the primitive getters can never produce, so
        // every insert supplies them.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: itemId
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 2: parentId
                "\"LEVEL\" INTEGER NOT NULL ," + // 3: level
                "\"CHILD_COUNT\" INTEGER NOT NULL );"); // 4: childCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocationDB entity) {
        // Clearing first matters because a reused statement would otherwise keep the last entity's
        // name when this one has none.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // level and childCount are ints widened to long for bindLong; reading them back with
        // getInt restores the same values.
        stmt.bindLong(3, entity.getParentId());
        stmt.bindLong(4, entity.getLevel());
        stmt.bindLong(5, entity.getChildCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocationDB entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getParentId());
        stmt.bindLong(4, entity.getLevel());
        stmt.bindLong(5, entity.getChildCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column comes first among this table's columns, at offset + 0 of the cursor row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public LocationDB readEntity(Cursor cursor, int offset) {
        LocationDB entity = new LocationDB( //
            cursor.getLong(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getLong(offset + 2), // parentId
            cursor.getInt(offset + 3), // level
            cursor.getInt(offset + 4) // childCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocationDB entity, int offset) {
        // Overwrites every field of an existing object from the row, so nothing from its earlier
        // state survives.
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.getLong(offset + 2));
        entity.setLevel(cursor.getInt(offset + 3));
        entity.setChildCount(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LocationDB entity, long rowId) {
        // rowId equals _id because an INTEGER PRIMARY KEY column is SQLite's rowid.
        entity.setItemId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocationDB entity) {
        if(entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocationDB entity) {
        // Any call throws, since a primitive itemId cannot be null to mark an unsaved region.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Marks rows of this table as updatable from changed entities.
        return true;
    }
    
}
