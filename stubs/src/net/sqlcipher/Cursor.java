/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose served aar holds native code that
 * can't load here: the cursor type its queries return, a platform Cursor. Like the whole
 * stand-in, it does NOT encrypt anything.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
