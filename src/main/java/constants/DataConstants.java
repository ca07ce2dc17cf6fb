/*
 * An interface's fields are implicitly public static final, so these strings are compile-time
 * constants inlined where they are used.
 */
package constants;

/**
 * Bundled asset names and the JSON keys SongManager reads from the song and stream lists.
 */
public interface DataConstants {
  final String songsAsset = "songs.json";

  final String streamAsset = "stream.json";

  final String privacyAsset = "privacy.html";

  /**
   * Same text as urlKey, but read from the stream data rather than from a song entry.
   */
  final String streamUrlKey = "url";

  final String streamPlaceholder = "#app_name#";

  final String songsKey = "songs";

  final String sourceKey = "source";

  final String idKey = "id";

  final String titleKey = "title";

  final String sizeKey = "size";

  final String urlKey = "url";

  final String thumbnailKey = "thumbnail";

  final String pathKey = "path";
}
