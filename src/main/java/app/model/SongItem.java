/*
 * Mutable holder of a video's id, title and date strings, created empty and filled through
 * setters, so each field is null until set.
 */
package app.model;

/**
 * One video of a search or of the Video tab.
 */
public class SongItem {
    private String id;
    private String title;
    private String date;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
