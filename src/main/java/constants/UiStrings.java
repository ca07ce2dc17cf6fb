package constants;

import codec.UrlEncoder;

public interface UiStrings {
  /**
   * Must stay first, since fields initialize in textual order.
   */
  final UrlEncoder stringDecoder3 = new UrlEncoder();

  /**
   * Display texts, keys and format patterns all hold encode's output rather than the literal.
   */
  final String noLyricText = stringDecoder3.encode("No Lyric Found");

  final String noLyricsTryMoreText = stringDecoder3.encode("-- No Lyrics Found --\nTry more apps from us...!");

  final String plainTextMime = stringDecoder3.encode("text/plain");

  final String shareAppText= stringDecoder3.encode("Share This App");

  final String okText = stringDecoder3.encode("Ok");

  final String privacyPolicyText = stringDecoder3.encode("Privacy Policy");

  final String disclaimerText= stringDecoder3.encode("Disclaimer");

  final String rateAppTitle = stringDecoder3.encode("Rate This App!");

  final String laterText = stringDecoder3.encode("Later");

  final String rateText = stringDecoder3.encode("Rate");

  final String rateMessageText = stringDecoder3.encode("If you enjoy playing this app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!");

  /**
   * Takes one %s argument.
   */
  final String publishedDateFormat = stringDecoder3.encode("Published date : %s");

/**
 * The placeholder is replaced before encoding. Reading AppStrings.appName initializes AppStrings,
 * which needs the App instance, so this interface must not be touched before App exists.
 */
final String disclaimerHtml = stringDecoder3.encode("<html><b>#app_name#</b> is an unofficial music app free for Download.<br/><br/>This apps and its content are not officially endorsed or produced by <b>#app_name#</b>, <b>#app_name#</b> not associated with or affiliated with the music artist(s)or any associated entities of the artist(s), such as management or record label.<br/><br/>All trademarks and copyrights are property of their respective owners. #app_name# has ads that comply with Google Play Policy and Please support the artists and their companies.</html>".replace("#app_name#", AppStrings.appName));
  
  final String equalizerText = stringDecoder3.encode("Equalizer");

  final String bandText = stringDecoder3.encode("Band");

  final String profile1Text = stringDecoder3.encode("Profile 1");

  final String profile2Text = stringDecoder3.encode("Profile 2");

  final String profile3Text = stringDecoder3.encode("Profile 3");

  final String profile4Text = stringDecoder3.encode("Profile 4");

  final String profile5Text = stringDecoder3.encode("Profile 5");

 /**
  * These three repeat names from PreferenceKeys. AppStrings inherits both, so an unqualified
  * reference through it is ambiguous.
  */
 final String rawPathKey = stringDecoder3.encode("raw_path");

 final String repeatKey = stringDecoder3.encode("repeat");

 final String musicIdKey = stringDecoder3.encode("musicID");

 /**
  * Takes two %s arguments, filled in call order.
  */
 final String artistTitleFormat = stringDecoder3.encode("%s - %s");

  final String timeFormat = stringDecoder3.encode("mm:ss");

  final String logTag = stringDecoder3.encode("TAG");

  final String searchHintText = stringDecoder3.encode("Type to search music");

 final String checkInternetText = stringDecoder3.encode("Check Internet Connection");

  final String sleepTimerPromptText = stringDecoder3.encode("Put Music Player on Automatic Sleep?");

 final String currentSleepTimerText= stringDecoder3.encode("Current Sleep Timer");

  final String playbackChannelId = stringDecoder3.encode("channel_music_playback");

  final String mediaPlaybackTitle = stringDecoder3.encode("Media Playback");

  final String mediaPlaybackDescription = stringDecoder3.encode("Media playback controls");

}
