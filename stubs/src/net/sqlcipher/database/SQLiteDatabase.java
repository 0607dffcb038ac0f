/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose served aar holds native code that
 * can't load here: the members greenDAO's EncryptedDatabase calls, passed on to the platform
 * android.database.sqlite database. It does NOT encrypt: the file is plain SQLite and the
 * password given to SQLiteOpenHelper is ignored.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

public class SQLiteDatabase {

    /** A cursor factory; greenDAO passes none. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase mPlatform;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase platform) {
        mPlatform = platform;
    }

    public static void loadLibs(Context context) {
        // SQLCipher loads its native library here; the platform SQLite needs none.
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new PlatformCursor(mPlatform.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        mPlatform.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        mPlatform.execSQL(sql, bindArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(mPlatform.compileStatement(sql));
    }

    public void beginTransaction() {
        mPlatform.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mPlatform.setTransactionSuccessful();
    }

    public void endTransaction() {
        mPlatform.endTransaction();
    }

    public boolean inTransaction() {
        return mPlatform.inTransaction();
    }

    @SuppressWarnings("deprecation")
    public boolean isDbLockedByCurrentThread() {
        return mPlatform.isDbLockedByCurrentThread();
    }

    public void close() {
        mPlatform.close();
    }

    private static class PlatformCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        PlatformCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
