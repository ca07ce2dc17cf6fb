/*
 * decode is an identity function: the output always equals the input, null included.
 */
package codec;

/**
 * Unhides the strings of EncodedStringsA. No decoder is written here: each string is returned as
 * given.
 */
public class StringDecoder {
  public String decode(String value) {
    return value;
  }
}
