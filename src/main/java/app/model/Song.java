/*
 * Mutable song bean, created empty and filled field by field. MusicServices plays getPath when
 * source is "local" and getUrl otherwise, and SongDatabase stores eight of its fields.
 */
package app.model;

/**
 * One song of a list: online (url), local (path) or a search result. Saved as JSON with the play
 * queue and as a row of the favourites database.
 */
public class Song {
    private String id;
    private String title;
    private String size;
    /**
     * Also the key SongDatabase.insertSong matches to skip a song that is already saved.
     */
    private String url;
    private String image;
    /**
     * MusicServices compares this with "local" to choose between path and url as the data source.
     */
    private String source;
    private String path;
    private String time;
    /**
     * Raw text that ActivityPlayerMusic.parseLyrics splits into lines of the form [mm:ss] text.
     */
    private String lyric;
    /**
     * When null, MusicServices shows the path, or else an empty string, as the artist.
     */
    private String artist;
    private String album;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setSize(String size) { this.size = size; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public void setTime(String time) { this.time = time; }
    public String getLyric() { return lyric; }
    public void setLyric(String lyric) { this.lyric = lyric; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getAlbum() { return album; }
}
