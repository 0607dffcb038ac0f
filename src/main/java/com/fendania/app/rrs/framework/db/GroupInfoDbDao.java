/*
 * Reads and writes GroupInfoDb objects as rows of GROUP_INFO_DB through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues overloads copy an entity into an
 * insert or update statement in column order, and readKey and the readEntity pair turn a cursor
 * row back into a key or an entity. groupId is a primitive long stored as the row id, so every
 * entity carries a key value, and the id is written back after insert. _queryUsrInfoDb_UsrGroups
 * lists the groups linked to one user through USR_GROUP_DB and reuses one cached query.
 */
package com.fendania.app.rrs.framework.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendania.app.rrs.framework.db.group.GroupInfoDb;
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupDb;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "GROUP_INFO_DB".
*/
public class GroupInfoDbDao extends AbstractDao<GroupInfoDb, Long> {

    public static final String TABLENAME = "GROUP_INFO_DB";

    /**
     * Properties of entity GroupInfoDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: GroupName, ordinal 1, is read at cursor offset +
         * 1 and bound at statement index 2, since statement indexes start at 1.
         */
        public final static Property GroupId = new Property(0, long.class, "groupId", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupImageUrl = new Property(2, String.class, "groupImageUrl", false, "GROUP_IMAGE_URL");
    }

    /**
     * Built on the first call to _queryUsrInfoDb_UsrGroups and reused after that; it is checked
     * and set only while holding this DAO's monitor.
     */
    private Query<GroupInfoDb> usrInfoDb_UsrGroupsQuery;

    public GroupInfoDbDao(DaoConfig config) {
        super(config);
    }
    
    public GroupInfoDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: groupId
                "\"GROUP_NAME\" TEXT," + // 1: groupName
                "\"GROUP_IMAGE_URL\" TEXT);"); // 2: groupImageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfoDb entity) {
        // Statements are reused between entities, so clearing first makes an unbound slot NULL
        // instead of keeping the previous entity's name or image URL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGroupId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String groupImageUrl = entity.getGroupImageUrl();
        if (groupImageUrl != null) {
            stmt.bindString(3, groupImageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfoDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGroupId());
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        String groupImageUrl = entity.getGroupImageUrl();
        if (groupImageUrl != null) {
            stmt.bindString(3, groupImageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; the key is the first of
        // them.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public GroupInfoDb readEntity(Cursor cursor, int offset) {
        GroupInfoDb entity = new GroupInfoDb( //
            cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // groupImageUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupInfoDb entity, int offset) {
        entity.setGroupId(cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupInfoDb entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's rowid equals it; copying it back keeps the
        // entity and its row in step.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupInfoDb entity) {
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupInfoDb entity) {
        // Any call throws, because a primitive groupId has no null state that could mark an entity
        // as not yet stored.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "usrGroups" to-many relationship of UsrInfoDb. */
    public List<GroupInfoDb> _queryUsrInfoDb_UsrGroups(long usrId) {
        // The groups of a user are found through the user-group rows, as UsrInfoDbDao finds the
        // users of a group.
        synchronized (this) {
            if (usrInfoDb_UsrGroupsQuery == null) {
                QueryBuilder<GroupInfoDb> queryBuilder = queryBuilder();
                // Joins this table's key to USR_GROUP_DB.GROUP_ID and keeps only the link rows of
                // one user, so usrId 7 yields each group that has a link row with USR_ID 7.
                queryBuilder.join(UsrGroupDb.class, UsrGroupDbDao.Properties.GroupId)
                        .where(UsrGroupDbDao.Properties.UsrId.eq(usrId));
                usrInfoDb_UsrGroupsQuery = queryBuilder.build();
            }
        }
        // The usrId baked in at build time belongs to the first caller only; forCurrentThread
        // gives this thread its own copy, so setting parameter 0 to the current usrId does not
        // disturb other threads.
        Query<GroupInfoDb> query = usrInfoDb_UsrGroupsQuery.forCurrentThread();
        query.setParameter(0, usrId);
        return query.list();
    }

}
