package constants;

import codec.UrlCodec;

public interface EncodedStringsB {

 /**
  * Uses UrlCodec, not the StringDecoder in EncodedStringsA. It must stay declared before the
  * fields below, which initialize in textual order.
  */
 final UrlCodec stringDecoder2 = new UrlCodec();

  /**
   * All fourteen are decoded together when the interface first initializes. A failing decode
   * breaks every field.
   */
  final String encodedLabel01 = stringDecoder2.decode("=42bzpmL5V2aflGch9Selt2L1hWdzBHch9SbvNmL1hWdzBHch9yL6MHc0RHa");

  final String encodedLabel02 = stringDecoder2.decode("==gbvNnaucWam52bj9CduVGdu92YvkGbh5WakF2ahd3L1hWdzBHch9SbvNmL1hWdzBHch9yL6MHc0RHa");

  final String encodedLabel03 = stringDecoder2.decode("==gbvNnauM3YpNXdt9CduVGdu92YvkGbh5WakF2ahd3L1hWdzBHch9SbvNmL1hWdzBHch9yL6MHc0RHa");

  final String encodedLabel04 = stringDecoder2.decode("=0DZp9zcslWY0VGZv8iO0V2ayFWb");

  final String encodedLabel05 = stringDecoder2.decode("9QWa/MHbpFGdlR2LzBHch9SZy9Gdz9SbvNmLlx2Zv92ZukXYsB3LvoDc0RHa");

  final String encodedLabel06 = stringDecoder2.decode("==QPx9zcrNWYyR3LoNmchV2cv02bj5CZ19GbjRmb192cuIjdtkGch9yL6MHc0RHa");

  final String encodedLabel07 = stringDecoder2.decode("9QWafRnbllGbjZSM9cmbp52bpRXa0JXYw9FZltmbpxmJw0DdlNnZm9mJwUTP0lWbpxmJ");

  final String encodedLabel08 = stringDecoder2.decode("9EnJ0VGcwlmbz1DdyFGc/g2YyFWZz9yM29SZiVHd19Wev02bj5ycpBXYlx2Zv92Zuc3d39yL6MHc0RHa");

  final String encodedLabel09 = stringDecoder2.decode("==QP5V2amATN9MHdsV3clJFeh1mJwETPklUey92ZlRXYD9WZklmdm8WZklmd9UGc5RnJlVnc01DZlRXYjlGZul3UvVGZpZnJ");

  final String encodedLabel10 = stringDecoder2.decode("=8Sa29SbvNmLn1Wa0lnLp9yL6MHc0RHa");

  final String encodedLabel11 = stringDecoder2.decode("nBnauQHb1FmZlR2L");

  final String encodedLabel12 = stringDecoder2.decode("==Ac0RHa");

  final String encodedLabel13 = stringDecoder2.decode("=IjdtkGch9yL6MHc0RHa");

  final String encodedLabel14 = stringDecoder2.decode("=0DZp9FduVWasN2P");
}
