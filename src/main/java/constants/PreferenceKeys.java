package constants;

import codec.UrlEncoder;

public interface PreferenceKeys {
  /**
   * Must stay first; fields initialize in textual order.
   */
  final UrlEncoder keyDecoder = new UrlEncoder();

  /**
   * Each field holds encode's output, not the literal, so code has to compare against these fields
   * rather than against plain strings.
   */
  final String savedSourceKey = keyDecoder.encode("Y_KEY");

  final String savedLinkKey = keyDecoder.encode("S_KEY");

 final String dataKey= keyDecoder.encode("data");

 final String moreDataKey = keyDecoder.encode("more_data");

 final String prefAssetsKey = keyDecoder.encode("pref_assets");

  final String keywordsYoutubeKey = keyDecoder.encode("keywords_youtube");

  final String keywordsAdmobKey = keyDecoder.encode("keywords_admob");

  final String currentEqProfileKey = keyDecoder.encode("currentEqProfile");

  final String audioSessionIdKey = keyDecoder.encode("audio_session_id");

  final String turnEqualizerKey = keyDecoder.encode("turnEqualizer");

  final String profileKey = keyDecoder.encode("profile");

  final String bassLevelKey = keyDecoder.encode("bassLevel");

  final String vzLevelKey = keyDecoder.encode("vzLevel");

  final String repeatKey = keyDecoder.encode("repeat");

  final String songPositionKey = keyDecoder.encode("song_position");

  final String noSelectedSongText = keyDecoder.encode("No Selected Song");

  /**
   * rawPathKey, repeatKey and musicIdKey are also declared in UiStrings. Through AppStrings the
   * simple name is ambiguous and will not compile, so qualify it with the declaring interface.
   */
  final String rawPathKey = keyDecoder.encode("raw_path");

  final String persistentNotificationKey = keyDecoder.encode("persistentNotificationPref");

  final String musicIdKey = keyDecoder.encode("musicID");

  final String titleKey = keyDecoder.encode("title");

  final String durationKey = keyDecoder.encode("duration");

  final String durationMsKey = keyDecoder.encode("durationInMS");

  final String artistKey = keyDecoder.encode("artist");

  final String albumKey = keyDecoder.encode("album");

 final String placeholderAlbumText = keyDecoder.encode("Placeholder Album");

  final String albumIdKey = keyDecoder.encode("albumid");

  final String lyricKey = keyDecoder.encode("lyric");

  final String noLyricFoundText = keyDecoder.encode("No Lyric Found");
}
