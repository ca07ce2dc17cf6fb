/*
 * encode returns its argument unchanged, so callers get the same reference back.
 */
package codec;

/**
 * Hides the keys and texts of PreferenceKeys and UiStrings; each is returned as given.
 */
public class UrlEncoder {
  public String encode(String value) {
    return value;
  }
}
