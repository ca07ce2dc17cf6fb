/*
 * Immutable pair of a lyric line's time label and its text; ActivityPlayerMusic.parseLyrics builds
 * these from bracketed timed lines.
 */
package app.model;

/**
 * One timed lyric line: its time as "mm:ss" and its text.
 */
public class Lyric {
    private final String time;
    private final String text;

    public Lyric(String time, String text) {
        this.time = time;
        this.text = text;
    }

    public String getTime() { return time; }
    public String getText() { return text; }
}
