/*
 * Sink for a statement's arguments by position, counting from 1 as SQLite binding does.
 */
package sqlitedb;

/** Receives the bound arguments of a statement, indexed from 1. */
public interface SqlBinder {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindString(int index, String value);
}
