/*
 * Parses a bundled text resource into the immutable Song list that both players index. It runs
 * once, in the static initializer of songs, and skips blank and #-prefixed lines.
 */
package data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Song;

/**
 * The one song list both players index, read once from data/songs.txt when the class loads:
 * one song a line as id,title,format,url; lines starting with # are comments.
 */
public final class SongCatalog {
    public static final List<Song> songs = load();

    private static List<Song> load() {
        List<Song> list = new ArrayList<Song>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                SongCatalog.class.getResourceAsStream("/data/songs.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] field = line.split(",", 4);
                list.add(new Song(Integer.parseInt(field[0]), field[1], field[2], field[3]));
            }
        } catch (IOException e) {
            // This is thrown during class initialisation, so the first access to songs fails
            // instead of seeing a partial list.
            throw new IllegalStateException("song catalog unreadable", e);
        }
        return Collections.unmodifiableList(list);
    }
}
