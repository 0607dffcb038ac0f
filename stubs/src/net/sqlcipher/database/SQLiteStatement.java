/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose served aar holds native code that
 * can't load here: the compiled statement greenDAO's EncryptedDatabaseStatement calls, passed on
 * to the platform statement. It does NOT encrypt.
 */
package net.sqlcipher.database;

public class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement mPlatform;

    SQLiteStatement(android.database.sqlite.SQLiteStatement platform) {
        mPlatform = platform;
    }

    public void execute() {
        mPlatform.execute();
    }

    public long executeInsert() {
        return mPlatform.executeInsert();
    }

    public long simpleQueryForLong() {
        return mPlatform.simpleQueryForLong();
    }

    public void bindNull(int index) {
        mPlatform.bindNull(index);
    }

    public void bindLong(int index, long value) {
        mPlatform.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        mPlatform.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        mPlatform.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        mPlatform.bindBlob(index, value);
    }

    public void clearBindings() {
        mPlatform.clearBindings();
    }

    public void close() {
        mPlatform.close();
    }
}
