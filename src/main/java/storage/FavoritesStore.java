/*
 * Keeps favourite songs in a SQLite table keyed by song id. add and remove fill a pooled statement
 * with their arguments. execute then compiles the SQL on the writable database, replays the
 * arguments through FrameworkSqlBinder, runs the statement and returns it to the pool.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import app.sqlite.PooledStatement;
import model.Song;
import sqliteframework.FrameworkSqlBinder;

/** The favourite songs, one row each in the favorites table. */
public final class FavoritesStore extends SQLiteOpenHelper {

    public FavoritesStore(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The song id is the primary key, so adding the same song twice leaves one row holding the
        // latest title, format and url.
        db.execSQL("CREATE TABLE favorites (id INTEGER PRIMARY KEY, title TEXT, format TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(Song song) {
        PooledStatement statement = PooledStatement.obtain(
                "INSERT OR REPLACE INTO favorites (id, title, format, url) VALUES (?, ?, ?, ?)", 4);
        statement.bindLong(1, song.id);
        statement.bindString(2, song.title);
        statement.bindString(3, song.format);
        statement.bindString(4, song.url);
        execute(statement);
    }

    public void remove(Song song) {
        PooledStatement statement = PooledStatement.obtain("DELETE FROM favorites WHERE id = ?", 1);
        statement.bindLong(1, song.id);
        execute(statement);
    }

    private void execute(PooledStatement statement) {
        try (SQLiteStatement compiled = getWritableDatabase().compileStatement(statement.getSql())) {
            statement.bindTo(new FrameworkSqlBinder(compiled));
            compiled.executeUpdateDelete();
        } finally {
            // This runs even when compiling or executing throws, so the pooled statement always
            // goes back; try-with-resources has already closed the compiled statement by then.
            statement.recycle();
        }
    }
}
