/*
 * Both decode and convert return their argument unchanged, null included, so callers get exactly
 * the text they passed.
 */
package codec;

/**
 * Unhides the labels of EncodedStringsB and the bundled song data. No decoder is written here: each
 * string is returned as given, so the bundled data ships in plain form.
 */
public class UrlCodec {
  public String decode(String value) {
    return value;
  }

  public String convert(String value) {
    return value;
  }
}
