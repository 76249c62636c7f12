// Stand-in for SQLCipher's Cursor (net.zetetic:android-database-sqlcipher): the cipher's native library
// cannot load on the JVM, so its databases are plain SQLite databases opened through the framework.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
