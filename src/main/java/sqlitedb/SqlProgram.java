/*
 * SQL text plus recorded arguments that bindTo replays onto any SqlBinder.
 */
package sqlitedb;

/** A statement's SQL with its arguments, replayed onto a binder. */
public interface SqlProgram {
    void bindTo(SqlBinder binder);

    String getSql();

    void close();
}
