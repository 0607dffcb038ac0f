/*
 * Maps DepartmentDB entities to the sixteen-column DEPARTMENT_DB table keyed by departmentId.
 * createTable and dropTable define the schema. Each bindValues overload writes entity fields into
 * 1-based statement parameters in column order, and both readEntity methods read the same order
 * from a cursor starting at offset. Property ordinals, the SQL column list, bind positions and
 * cursor offsets must stay aligned: adding or moving a column means changing all of them at the
 * same position. Text columns may be NULL, while every long column is NOT NULL and backed by a
 * primitive.
 */
package com.fendania.app.rrs.framework.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEPARTMENT_DB".
*/
public class DepartmentDBDao extends AbstractDao<DepartmentDB, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DEPARTMENT_DB";

    /**
     * Properties of entity DepartmentDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset+0 and bind position 1. The true flag marks this as the
         * primary key.
         */
        public final static Property DepartmentId = new Property(0, long.class, "departmentId", true, "departmentId");
        public final static Property DepartmentCreateTime = new Property(1, String.class, "departmentCreateTime", false, "departmentCreateTime");
        public final static Property DepartmentState = new Property(2, long.class, "departmentState", false, "departmentState");
        public final static Property DepartmentName = new Property(3, String.class, "departmentName", false, "departmentName");
        public final static Property DepartmentSubName = new Property(4, String.class, "departmentSubName", false, "departmentSubName");
        public final static Property DepartmentLevel = new Property(5, long.class, "departmentLevel", false, "departmentLevel");
        public final static Property DepartmentLeftValue = new Property(6, long.class, "departmentLeftValue", false, "departmentLeftValue");
        public final static Property DepartmentRightValue = new Property(7, long.class, "departmentRightValue", false, "departmentRightValue");
        public final static Property DepartmentParent = new Property(8, long.class, "departmentParent", false, "departmentParent");
        public final static Property DepartmentIndex = new Property(9, long.class, "departmentIndex", false, "departmentIndex");
        public final static Property DepartmentDesp = new Property(10, String.class, "departmentDesp", false, "departmentDesp");
        public final static Property DepartmentAuthLevel = new Property(11, long.class, "departmentAuthLevel", false, "departmentAuthLevel");
        public final static Property DepartmentMemberCount = new Property(12, long.class, "departmentMemberCount", false, "departmentMemberCount");
        /**
         * The Java property is named index, but its column is "type". A query built on
         * Properties.Index filters the type column, and raw SQL must use "type".
         */
        public final static Property Index = new Property(13, long.class, "index", false, "type");
        public final static Property FirstDepartmentName = new Property(14, String.class, "firstDepartmentName", false, "firstDepartmentName");
        /**
         * The last ordinal is 15, giving sixteen properties to match the sixteen columns and bind
         * positions 1 through 16.
         */
        public final static Property FirstDepartmentSubName = new Property(15, String.class, "firstDepartmentSubName", false, "firstDepartmentSubName");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument constructor instead.
     */
    public DepartmentDBDao(DaoConfig config) {
        super(config);
    }
    
    public DepartmentDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS and an existing table is no
        // error. DaoMaster's onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // departmentId is an INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid.
        // Long columns are NOT NULL and text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT_DB\" (" + //
                "\"departmentId\" INTEGER PRIMARY KEY NOT NULL ," + // 0: departmentId
                "\"departmentCreateTime\" TEXT," + // 1: departmentCreateTime
                "\"departmentState\" INTEGER NOT NULL ," + // 2: departmentState
                "\"departmentName\" TEXT," + // 3: departmentName
                "\"departmentSubName\" TEXT," + // 4: departmentSubName
                "\"departmentLevel\" INTEGER NOT NULL ," + // 5: departmentLevel
                "\"departmentLeftValue\" INTEGER NOT NULL ," + // 6: departmentLeftValue
                "\"departmentRightValue\" INTEGER NOT NULL ," + // 7: departmentRightValue
                "\"departmentParent\" INTEGER NOT NULL ," + // 8: departmentParent
                "\"departmentIndex\" INTEGER NOT NULL ," + // 9: departmentIndex
                "\"departmentDesp\" TEXT," + // 10: departmentDesp
                "\"departmentAuthLevel\" INTEGER NOT NULL ," + // 11: departmentAuthLevel
                "\"departmentMemberCount\" INTEGER NOT NULL ," + // 12: departmentMemberCount
                "\"type\" INTEGER NOT NULL ," + // 13: index
                "\"firstDepartmentName\" TEXT," + // 14: firstDepartmentName
                "\"firstDepartmentSubName\" TEXT);"); // 15: firstDepartmentSubName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an error; DevOpenHelper
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepartmentDB entity) {
        // Clearing is needed because null strings are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value. For example, a name "A"
        // followed by an entity with a null name would store "A" again; after clearing, the
        // skipped parameter stays NULL.
        stmt.clearBindings();
        // The bind position is the property ordinal plus one, so departmentId, at ordinal 0, goes
        // to parameter 1.
        stmt.bindLong(1, entity.getDepartmentId());
 
        String departmentCreateTime = entity.getDepartmentCreateTime();
        // A null value is not bound, so parameter 2 stays NULL after clearBindings and the column
        // is stored as NULL.
        if (departmentCreateTime != null) {
            stmt.bindString(2, departmentCreateTime);
        }
        // Primitive longs are always bound, matching their NOT NULL columns; an unset field is
        // stored as 0.
        stmt.bindLong(3, entity.getDepartmentState());
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(4, departmentName);
        }
 
        String departmentSubName = entity.getDepartmentSubName();
        if (departmentSubName != null) {
            stmt.bindString(5, departmentSubName);
        }
        stmt.bindLong(6, entity.getDepartmentLevel());
        stmt.bindLong(7, entity.getDepartmentLeftValue());
        stmt.bindLong(8, entity.getDepartmentRightValue());
        stmt.bindLong(9, entity.getDepartmentParent());
        stmt.bindLong(10, entity.getDepartmentIndex());
 
        String departmentDesp = entity.getDepartmentDesp();
        if (departmentDesp != null) {
            stmt.bindString(11, departmentDesp);
        }
        stmt.bindLong(12, entity.getDepartmentAuthLevel());
        stmt.bindLong(13, entity.getDepartmentMemberCount());
        // getIndex goes to parameter 14, which is the "type" column.
        stmt.bindLong(14, entity.getIndex());
 
        String firstDepartmentName = entity.getFirstDepartmentName();
        if (firstDepartmentName != null) {
            stmt.bindString(15, firstDepartmentName);
        }
 
        String firstDepartmentSubName = entity.getFirstDepartmentSubName();
        if (firstDepartmentSubName != null) {
            // Position 16 is the last column; the statement has exactly sixteen parameters.
            stmt.bindString(16, firstDepartmentSubName);
        }
    }

    /**
     * Same binding for raw Android statements. The two overloads must change together or inserts
     * made through one path would shift columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DepartmentDB entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDepartmentId());
 
        String departmentCreateTime = entity.getDepartmentCreateTime();
        if (departmentCreateTime != null) {
            stmt.bindString(2, departmentCreateTime);
        }
        stmt.bindLong(3, entity.getDepartmentState());
 
        String departmentName = entity.getDepartmentName();
        if (departmentName != null) {
            stmt.bindString(4, departmentName);
        }
 
        String departmentSubName = entity.getDepartmentSubName();
        if (departmentSubName != null) {
            stmt.bindString(5, departmentSubName);
        }
        stmt.bindLong(6, entity.getDepartmentLevel());
        stmt.bindLong(7, entity.getDepartmentLeftValue());
        stmt.bindLong(8, entity.getDepartmentRightValue());
        stmt.bindLong(9, entity.getDepartmentParent());
        stmt.bindLong(10, entity.getDepartmentIndex());
 
        String departmentDesp = entity.getDepartmentDesp();
        if (departmentDesp != null) {
            stmt.bindString(11, departmentDesp);
        }
        stmt.bindLong(12, entity.getDepartmentAuthLevel());
        stmt.bindLong(13, entity.getDepartmentMemberCount());
        stmt.bindLong(14, entity.getIndex());
 
        String firstDepartmentName = entity.getFirstDepartmentName();
        if (firstDepartmentName != null) {
            stmt.bindString(15, firstDepartmentName);
        }
 
        String firstDepartmentSubName = entity.getFirstDepartmentSubName();
        if (firstDepartmentSubName != null) {
            stmt.bindString(16, firstDepartmentSubName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. offset is where that block starts in
        // the cursor row, so it is 0 when the row holds only this table.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DepartmentDB readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Text columns are checked with isNull so
        // NULL becomes null; long columns are read directly because they are NOT NULL.
        DepartmentDB entity = new DepartmentDB( //
            cursor.getLong(offset + 0), // departmentId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // departmentCreateTime
            cursor.getLong(offset + 2), // departmentState
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // departmentName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // departmentSubName
            cursor.getLong(offset + 5), // departmentLevel
            cursor.getLong(offset + 6), // departmentLeftValue
            cursor.getLong(offset + 7), // departmentRightValue
            cursor.getLong(offset + 8), // departmentParent
            cursor.getLong(offset + 9), // departmentIndex
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // departmentDesp
            cursor.getLong(offset + 11), // departmentAuthLevel
            cursor.getLong(offset + 12), // departmentMemberCount
            cursor.getLong(offset + 13), // index
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // firstDepartmentName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // firstDepartmentSubName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DepartmentDB entity, int offset) {
        // Fills an existing object in place with the same offsets, overwriting every field,
        // including the key.
        entity.setDepartmentId(cursor.getLong(offset + 0));
        entity.setDepartmentCreateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDepartmentState(cursor.getLong(offset + 2));
        entity.setDepartmentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDepartmentSubName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDepartmentLevel(cursor.getLong(offset + 5));
        entity.setDepartmentLeftValue(cursor.getLong(offset + 6));
        entity.setDepartmentRightValue(cursor.getLong(offset + 7));
        entity.setDepartmentParent(cursor.getLong(offset + 8));
        entity.setDepartmentIndex(cursor.getLong(offset + 9));
        entity.setDepartmentDesp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDepartmentAuthLevel(cursor.getLong(offset + 11));
        entity.setDepartmentMemberCount(cursor.getLong(offset + 12));
        entity.setIndex(cursor.getLong(offset + 13));
        entity.setFirstDepartmentName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFirstDepartmentSubName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DepartmentDB entity, long rowId) {
        // Because departmentId is always bound, the inserted row takes the entity's id as its
        // rowid. Inserting an entity with id 42 returns rowId 42, so this setter writes 42 back
        // unchanged.
        entity.setDepartmentId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DepartmentDB entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getDepartmentId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO update rows by key and refresh entities in place.
        return true;
    }
    
    @Override
    public boolean hasKey(DepartmentDB entity) {
        // Every call throws UnsupportedOperationException, whatever the entity. The key is a
        // primitive long and so is never absent.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
