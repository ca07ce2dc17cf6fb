/*
 * Holds a second set of constants, decoded at initialization through a UrlCodec instead of the
 * StringDecoder used by the other encoded set. AppStrings republishes encodedLabel03 as
 * remoteDataUrl and encodedLabel01 as sourceUrl, so renaming these fields changes what those names
 * return.
 */
package constants;

import codec.UrlCodec;

public interface EncodedStringsB {

 /**
  * Shared by every field below and declared first, because field initializers run top to bottom
  * and cannot name a later field.
  */
 final UrlCodec labelDecoder = new UrlCodec();

  final String encodedLabel01 = labelDecoder.decode("=42bzpmL5V2aflGch9Selt2L1hWdzBHch9SbvNmL1hWdzBHch9yL6MHc0RHa");

  final String encodedLabel02 = labelDecoder.decode("==gbvNnaucWam52bj9CduVGdu92YvkGbh5WakF2ahd3L1hWdzBHch9SbvNmL1hWdzBHch9yL6MHc0RHa");

  final String encodedLabel03 = labelDecoder.decode("==gbvNnauM3YpNXdt9CduVGdu92YvkGbh5WakF2ahd3L1hWdzBHch9SbvNmL1hWdzBHch9yL6MHc0RHa");

  final String encodedLabel04 = labelDecoder.decode("=0DZp9zcslWY0VGZv8iO0V2ayFWb");

  final String encodedLabel05 = labelDecoder.decode("9QWa/MHbpFGdlR2LzBHch9SZy9Gdz9SbvNmLlx2Zv92ZukXYsB3LvoDc0RHa");

  final String encodedLabel06 = labelDecoder.decode("==QPx9zcrNWYyR3LoNmchV2cv02bj5CZ19GbjRmb192cuIjdtkGch9yL6MHc0RHa");

  final String encodedLabel07 = labelDecoder.decode("9QWafRnbllGbjZSM9cmbp52bpRXa0JXYw9FZltmbpxmJw0DdlNnZm9mJwUTP0lWbpxmJ");

  final String encodedLabel08 = labelDecoder.decode("9EnJ0VGcwlmbz1DdyFGc/g2YyFWZz9yM29SZiVHd19Wev02bj5ycpBXYlx2Zv92Zuc3d39yL6MHc0RHa");

  final String encodedLabel09 = labelDecoder.decode("==QP5V2amATN9MHdsV3clJFeh1mJwETPklUey92ZlRXYD9WZklmdm8WZklmd9UGc5RnJlVnc01DZlRXYjlGZul3UvVGZpZnJ");

  final String encodedLabel10 = labelDecoder.decode("=8Sa29SbvNmLn1Wa0lnLp9yL6MHc0RHa");

  final String encodedLabel11 = labelDecoder.decode("nBnauQHb1FmZlR2L");

  final String encodedLabel12 = labelDecoder.decode("==Ac0RHa");

  final String encodedLabel13 = labelDecoder.decode("=IjdtkGch9yL6MHc0RHa");

  final String encodedLabel14 = labelDecoder.decode("=0DZp9FduVWasN2P");
}
