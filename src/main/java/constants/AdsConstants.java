/*
 * Holds one constant; an interface's fields are implicitly public static final.
 */
package constants;

public interface AdsConstants {

  /**
   * The address AdsManager.loadConfig fetches; the one label of EncodedStringsB nothing else reads.
   */
  final String configUrl = EncodedStringsB.encodedLabel02;
}
