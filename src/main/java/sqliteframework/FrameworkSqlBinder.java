/*
 * Adapts SqlBinder onto an Android SQLiteProgram by passing each call through unchanged, so
 * recorded arguments land on the compiled statement at the same positions.
 */
package sqliteframework;

import android.database.sqlite.SQLiteProgram;

import sqlitedb.SqlBinder;

/** Binds arguments onto a compiled framework SQLite statement. */
public final class FrameworkSqlBinder implements SqlBinder {
    public final SQLiteProgram program;

    public FrameworkSqlBinder(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    /**
     * bindDouble and bindBlob are outside SqlBinder, so only callers that hold this concrete class
     * can reach them.
     */
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }
}
