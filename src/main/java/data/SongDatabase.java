/*
 * Stores favourite songs in one table of songs.db, with an autoincrement _id that fixes the
 * listing order. open must run before insertSong or getAllSongs, since both use the db field it
 * sets. A single COLUMNS array builds the inserts and drives the select, so cursor index i always
 * means COLUMNS[i].
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.Song;

/**
 * The favourite songs, kept in SQLite.
 */
public class SongDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "songs";
    /**
     * Order matters: insertSong pairs these with its values array by position, and getAllSongs
     * reads the cursor columns by index.
     */
    private static final String[] COLUMNS = {"id", "title", "url", "image", "source", "path", "artist", "lyric"};
    private SQLiteDatabase db;

    public SongDatabase(Context context) {
        // The null cursor factory means the default cursor type.
        super(context, "songs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the song's own id stored as text; _id is the row key that orders the results.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, title TEXT, url TEXT, image TEXT, source TEXT, path TEXT, artist TEXT, lyric TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // Opens the file, creating it on first use, in which case onCreate runs first.
        db = getWritableDatabase();
    }

    /**
     * A song whose url is saved already is not added again. A search result has no path: its row
     * keeps an empty one.
     */
    public void insertSong(Song song) {
        // Matching is by url alone, so the same url under a different title still counts as a
        // duplicate.
        if (DatabaseUtils.queryNumEntries(db, TABLE, "url = ?", new String[]{song.getUrl()}) > 0) {
            return;
        }
        // Other null fields are stored as SQL NULL; only path is turned into an empty string.
        String[] values = {song.getId(), song.getTitle(), song.getUrl(), song.getImage(), song.getSource(), song.getPath() == null ? "" : song.getPath(), song.getArtist(), song.getLyric()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], values[i]);
        }
        db.insert(TABLE, null, row);
    }

    public List<Song> getAllSongs() {
        List<Song> songs = new ArrayList<>();
        // Ordered by _id, so favourites come back oldest first; try-with-resources closes the
        // cursor.
        try (Cursor c = db.query(TABLE, COLUMNS, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                Song song = new Song();
                song.setId(c.getString(0));
                song.setTitle(c.getString(1));
                song.setUrl(c.getString(2));
                song.setImage(c.getString(3));
                song.setSource(c.getString(4));
                // Search results come back with an empty path, not null.
                song.setPath(c.getString(5));
                song.setArtist(c.getString(6));
                song.setLyric(c.getString(7));
                songs.add(song);
            }
        }
        return songs;
    }
}
