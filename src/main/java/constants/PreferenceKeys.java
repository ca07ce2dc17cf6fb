/*
 * Defines the names under which settings and track details are stored or passed. Each name comes
 * from UrlEncoder.encode rather than from the raw literal, so every reader and writer must use
 * these fields for both sides to agree on whatever encode returns. A few fields hold display text
 * rather than names.
 */
package constants;

import codec.UrlEncoder;

public interface PreferenceKeys {
  final UrlEncoder keyEncoder = new UrlEncoder();

  final String savedSourceKey = keyEncoder.encode("Y_KEY");

  final String savedLinkKey = keyEncoder.encode("S_KEY");

 final String dataKey= keyEncoder.encode("data");

 final String moreDataKey = keyEncoder.encode("more_data");

 final String prefAssetsKey = keyEncoder.encode("pref_assets");

  final String keywordsYoutubeKey = keyEncoder.encode("keywords_youtube");

  final String keywordsAdmobKey = keyEncoder.encode("keywords_admob");

  final String currentEqProfileKey = keyEncoder.encode("currentEqProfile");

  final String audioSessionIdKey = keyEncoder.encode("audio_session_id");

  final String turnEqualizerKey = keyEncoder.encode("turnEqualizer");

  final String profileKey = keyEncoder.encode("profile");

  final String bassLevelKey = keyEncoder.encode("bassLevel");

  final String vzLevelKey = keyEncoder.encode("vzLevel");

  final String repeatKey = keyEncoder.encode("repeat");

  final String songPositionKey = keyEncoder.encode("song_position");

  /**
   * Display text rather than a key, encoded the same way as the keys around it.
   */
  final String noSelectedSongText = keyEncoder.encode("No Selected Song");

  /**
   * rawPathKey, repeatKey and musicIdKey are also declared in UiStrings from the same literals.
   * AppStrings extends both interfaces, so an unqualified use of these names there or in an
   * implementor is ambiguous and fails to compile. Write PreferenceKeys.rawPathKey or
   * UiStrings.rawPathKey instead.
   */
  final String rawPathKey = keyEncoder.encode("raw_path");

  final String persistentNotificationKey = keyEncoder.encode("persistentNotificationPref");

  final String musicIdKey = keyEncoder.encode("musicID");

  final String titleKey = keyEncoder.encode("title");

  final String durationKey = keyEncoder.encode("duration");

  final String durationMsKey = keyEncoder.encode("durationInMS");

  final String artistKey = keyEncoder.encode("artist");

  final String albumKey = keyEncoder.encode("album");

 final String placeholderAlbumText = keyEncoder.encode("Placeholder Album");

  final String albumIdKey = keyEncoder.encode("albumid");

  final String lyricKey = keyEncoder.encode("lyric");

  final String noLyricFoundText = keyEncoder.encode("No Lyric Found");
}
