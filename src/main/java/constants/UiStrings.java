/*
 * Collects user-facing text, format patterns, notification channel text and a few duplicated keys,
 * each run through its own UrlEncoder when the interface initializes. One field reads
 * AppStrings.appName. Initializing this interface therefore also initializes AppStrings, which
 * needs the application context, so these constants are usable only after the App instance exists.
 */
package constants;

import codec.UrlEncoder;

public interface UiStrings {
  final UrlEncoder textEncoder = new UrlEncoder();

  final String noLyricText = textEncoder.encode("No Lyric Found");

  final String noLyricsTryMoreText = textEncoder.encode("-- No Lyrics Found --\nTry more apps from us...!");

  final String plainTextMime = textEncoder.encode("text/plain");

  final String shareAppText= textEncoder.encode("Share This App");

  final String okText = textEncoder.encode("Ok");

  final String privacyPolicyText = textEncoder.encode("Privacy Policy");

  final String disclaimerText= textEncoder.encode("Disclaimer");

  final String rateAppTitle = textEncoder.encode("Rate This App!");

  final String laterText = textEncoder.encode("Later");

  final String rateText = textEncoder.encode("Rate");

  final String rateMessageText = textEncoder.encode("If you enjoy playing this app, would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!");

  /**
   * The %s is a String.format slot for the date text. artistTitleFormat below takes two arguments,
   * filled in the order they are passed.
   */
  final String publishedDateFormat = textEncoder.encode("Published date : %s");

/**
 * The placeholder is replaced before encoding. String.replace substitutes every occurrence, so all
 * four #app_name# markers receive the name: for an app named X the text begins <b>X</b> is an
 * unofficial. Touching any field here triggers AppStrings initialization through this line.
 */
final String disclaimerHtml = textEncoder.encode("<html><b>#app_name#</b> is an unofficial music app free for Download.<br/><br/>This apps and its content are not officially endorsed or produced by <b>#app_name#</b>, <b>#app_name#</b> not associated with or affiliated with the music artist(s)or any associated entities of the artist(s), such as management or record label.<br/><br/>All trademarks and copyrights are property of their respective owners. #app_name# has ads that comply with Google Play Policy and Please support the artists and their companies.</html>".replace("#app_name#", AppStrings.appName));
  
  final String equalizerText = textEncoder.encode("Equalizer");

  final String bandText = textEncoder.encode("Band");

  final String profile1Text = textEncoder.encode("Profile 1");

  final String profile2Text = textEncoder.encode("Profile 2");

  final String profile3Text = textEncoder.encode("Profile 3");

  final String profile4Text = textEncoder.encode("Profile 4");

  final String profile5Text = textEncoder.encode("Profile 5");

 /**
  * These three fields repeat literals from PreferenceKeys, so code built on AppStrings must
  * qualify them with the interface name.
  */
 final String rawPathKey = textEncoder.encode("raw_path");

 final String repeatKey = textEncoder.encode("repeat");

 final String musicIdKey = textEncoder.encode("musicID");

 final String artistTitleFormat = textEncoder.encode("%s - %s");

  final String timeFormat = textEncoder.encode("mm:ss");

  final String tabTagExtra = textEncoder.encode("TAG");

  final String searchHintText = textEncoder.encode("Type to search music");

 final String checkInternetText = textEncoder.encode("Check Internet Connection");

  final String sleepTimerPromptText = textEncoder.encode("Put Music Player on Automatic Sleep?");

 final String currentSleepTimerText= textEncoder.encode("Current Sleep Timer");

  final String playbackChannelId = textEncoder.encode("channel_music_playback");

  final String mediaPlaybackTitle = textEncoder.encode("Media Playback");

  final String mediaPlaybackDescription = textEncoder.encode("Media playback controls");

}
