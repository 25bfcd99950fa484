/*
 * Immutable value for one catalog entry; SongCatalog builds them from its resource, and
 * FavoritesStore writes all four fields as one row.
 */
package model;

/** One ringtone of the catalog: format is its MIME type, e.g. "audio/mp3". */
public final class Song {
    public final int id;
    public final String title;
    public final String format;
    public final String url;

    public Song(int id, String title, String format, String url) {
        this.id = id;
        this.title = title;
        this.format = format;
        this.url = url;
    }
}
