/*
 * Maps the UsrInfoDb entity onto the USR_INFO_DB SQLite table for greenDAO. It creates and drops
 * the table, binds entity fields into insert and update statements, and rebuilds entities from
 * cursor rows. The Properties ordinals, the column order in createTable, the statement bind
 * indexes and the cursor offsets all follow one eight-column order, so they must change together.
 * Beyond plain loads, it finds a group's members through a join on the UsrGroupDb link table. Its
 * deep loads left-join DEPARTMENT_DB so each user comes back with its DepartmentDB attached, and
 * they need the session passed to the two-argument constructor.
 */
package com.fendania.app.rrs.framework.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.user.UsrInfoDb;
import com.fendania.app.rrs.framework.db.usrgroup.UsrGroupDb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "USR_INFO_DB".
 */
public class UsrInfoDbDao extends AbstractDao<UsrInfoDb, Long> {

    public static final String TABLENAME = "USR_INFO_DB";

    /**
     * Properties of entity UsrInfoDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the _id column; each ordinal here is also the
         * column's position in the table and in every cursor row this DAO reads.
         */
        public final static Property UsrId = new Property(0, long.class, "usrId", true, "_id");
        public final static Property UsrName = new Property(1, String.class, "usrName", false, "USR_NAME");
        public final static Property UsrHeaderImageUrl = new Property(2, String.class, "usrHeaderImageUrl", false, "USR_HEADER_IMAGE_URL");
        public final static Property UsrDepartmentId = new Property(3, long.class, "usrDepartmentId", false, "USR_DEPARTMENT_ID");
        public final static Property UsrFollowShipState = new Property(4, int.class, "usrFollowShipState", false, "USR_FOLLOW_SHIP_STATE");
        public final static Property UserRemark = new Property(5, String.class, "userRemark", false, "USER_REMARK");
        public final static Property UsrGender = new Property(6, int.class, "usrGender", false, "USR_GENDER");
        public final static Property MSpellName = new Property(7, String.class, "mSpellName", false, "M_SPELL_NAME");
    }

    /**
     * Group-member query, built once on first use and then reused with a fresh parameter on each
     * call.
     */
    private Query<UsrInfoDb> groupInfoDb_GroupUsrsQuery;

    /**
     * Null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Cached SQL prefix for deep selects, built lazily by getSelectDeep.
     */
    private String selectDeep;


    public UsrInfoDbDao(DaoConfig config) {
        super(config);
    }

    public UsrInfoDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Numeric columns are NOT NULL because the entity holds them as primitives; the four text
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USR_INFO_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: usrId
                "\"USR_NAME\" TEXT," + // 1: usrName
                "\"USR_HEADER_IMAGE_URL\" TEXT," + // 2: usrHeaderImageUrl
                "\"USR_DEPARTMENT_ID\" INTEGER NOT NULL ," + // 3: usrDepartmentId
                "\"USR_FOLLOW_SHIP_STATE\" INTEGER NOT NULL ," + // 4: usrFollowShipState
                "\"USER_REMARK\" TEXT," + // 5: userRemark
                "\"USR_GENDER\" INTEGER NOT NULL ," + // 6: usrGender
                "\"M_SPELL_NAME\" TEXT);"); // 7: mSpellName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USR_INFO_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UsrInfoDb entity) {
        // The statement is reused across rows, so earlier bindings are cleared first; a null
        // string is then left unbound and stored as NULL rather than keeping the previous row's
        // value.
        stmt.clearBindings();
        // Bind indexes are 1-based, one more than the Properties ordinal: usrId at ordinal 0 binds
        // to 1, and mSpellName at ordinal 7 binds to 8.
        stmt.bindLong(1, entity.getUsrId());

        String usrName = entity.getUsrName();
        if (usrName != null) {
            stmt.bindString(2, usrName);
        }

        String usrHeaderImageUrl = entity.getUsrHeaderImageUrl();
        if (usrHeaderImageUrl != null) {
            stmt.bindString(3, usrHeaderImageUrl);
        }
        stmt.bindLong(4, entity.getUsrDepartmentId());
        stmt.bindLong(5, entity.getUsrFollowShipState());

        String userRemark = entity.getUserRemark();
        if (userRemark != null) {
            stmt.bindString(6, userRemark);
        }
        stmt.bindLong(7, entity.getUsrGender());

        String mSpellName = entity.getMSpellName();
        if (mSpellName != null) {
            stmt.bindString(8, mSpellName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UsrInfoDb entity) {
        // Same binding as the DatabaseStatement variant, for a raw Android SQLiteStatement; the
        // two must stay in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUsrId());

        String usrName = entity.getUsrName();
        if (usrName != null) {
            stmt.bindString(2, usrName);
        }

        String usrHeaderImageUrl = entity.getUsrHeaderImageUrl();
        if (usrHeaderImageUrl != null) {
            stmt.bindString(3, usrHeaderImageUrl);
        }
        stmt.bindLong(4, entity.getUsrDepartmentId());
        stmt.bindLong(5, entity.getUsrFollowShipState());

        String userRemark = entity.getUserRemark();
        if (userRemark != null) {
            stmt.bindString(6, userRemark);
        }
        stmt.bindLong(7, entity.getUsrGender());

        String mSpellName = entity.getMSpellName();
        if (mSpellName != null) {
            stmt.bindString(8, mSpellName);
        }
    }

    @Override
    protected final void attachEntity(UsrInfoDb entity) {
        super.attachEntity(entity);
        // Hands the entity the session this DAO was built with; with the one-argument constructor
        // the value passed is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row that starts at offset.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UsrInfoDb readEntity(Cursor cursor, int offset) {
        // Each column sits at offset plus its ordinal. Text columns are checked with isNull so SQL
        // NULL becomes a Java null, while numeric columns are read directly because the table
        // forbids NULL there.
        UsrInfoDb entity = new UsrInfoDb( //
                cursor.getLong(offset + 0), // usrId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // usrName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // usrHeaderImageUrl
                cursor.getLong(offset + 3), // usrDepartmentId
                cursor.getInt(offset + 4), // usrFollowShipState
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userRemark
                cursor.getInt(offset + 6), // usrGender
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // mSpellName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UsrInfoDb entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the
        // constructor-based read.
        entity.setUsrId(cursor.getLong(offset + 0));
        entity.setUsrName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsrHeaderImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsrDepartmentId(cursor.getLong(offset + 3));
        entity.setUsrFollowShipState(cursor.getInt(offset + 4));
        entity.setUserRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUsrGender(cursor.getInt(offset + 6));
        entity.setMSpellName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UsrInfoDb entity, long rowId) {
        // The _id column is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the returned
        // row id is the user's id.
        entity.setUsrId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UsrInfoDb entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getUsrId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UsrInfoDb entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "groupUsrs" to-many relationship of GroupInfoDb. */
    public List<UsrInfoDb> _queryGroupInfoDb_GroupUsrs(long groupId) {
        // The lock only guards lazy creation of the shared query, so concurrent first calls still
        // build it just once.
        synchronized (this) {
            if (groupInfoDb_GroupUsrsQuery == null) {
                QueryBuilder<UsrInfoDb> queryBuilder = queryBuilder();
                // Joins the link table on its UsrId to this table's key and filters on its
                // GroupId; the groupId from the first call is baked in here but replaced below on
                // every call.
                queryBuilder.join(UsrGroupDb.class, UsrGroupDbDao.Properties.UsrId)
                        .where(UsrGroupDbDao.Properties.GroupId.eq(groupId));
                groupInfoDb_GroupUsrsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance, so setting parameter 0 to this call's
        // groupId does not disturb other threads using the same query.
        Query<UsrInfoDb> query = groupInfoDb_GroupUsrsQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Produces SELECT with the 8 user columns, then the department columns, FROM the
            // joined tables. The user columns come first so loadCurrentDeep finds the department
            // columns right after them.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDepartmentDBDao().getAllColumns());
            builder.append(" FROM USR_INFO_DB T");
            // LEFT JOIN keeps users whose department id matches no DEPARTMENT_DB row; the trailing
            // space lets callers append WHERE or another clause directly.
            builder.append(" LEFT JOIN DEPARTMENT_DB T0 ON T.\"USR_DEPARTMENT_ID\"=T0.\"departmentId\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected UsrInfoDb loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the user from column 0; with 8 user columns, the department columns then start at
        // offset 8.
        UsrInfoDb entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        DepartmentDB departMent = loadCurrentOther(daoSession.getDepartmentDBDao(), cursor, offset);
         // setDepartmentDB is called only when a department was read from the joined columns.
         if (departMent != null) {
            entity.setDepartmentDB(departMent);
        }

        return entity;
    }

    public UsrInfoDb loadDeep(Long key) {
        // Requires a single-column primary key, since the key is matched against the primary key
        // columns as one bound argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key is passed as a string argument that fills the placeholder in the WHERE clause
        // built from the primary key column.
        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row gives null. A first row that is not also the last means several rows matched,
            // which raises IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load is not already inside an identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new UsrInfoDb objects. */
    public List<UsrInfoDb> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<UsrInfoDb> list = new ArrayList<UsrInfoDb>(count);

        // An empty cursor skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            // For a batch, the identity scope is locked once and grown to the row count up front,
            // so each row is loaded with lock false instead of locking per row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlock runs in finally, so a failing row read does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<UsrInfoDb> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Owns the cursor: it is closed even when reading rows throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UsrInfoDb> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT. It must start with its own keyword,
        // such as WHERE or ORDER BY, and use the T prefix for user columns and T0 for department
        // columns; selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
