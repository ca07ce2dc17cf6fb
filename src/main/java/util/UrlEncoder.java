/*
 * Uses URLEncoder with UTF-8: a space becomes a plus sign, so "the band" becomes "the+band".
 */
package util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Encodes a search query for a URL's query string.
 */
public final class UrlEncoder {
  public static String encode(String value) {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }
}
