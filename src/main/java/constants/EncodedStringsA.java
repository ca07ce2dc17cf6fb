/*
 * Holds string constants computed at initialization by running each literal through one shared
 * StringDecoder. Interface fields are implicitly public, static and final. Because each value
 * comes from a method call, none is a compile-time constant, so readers always get the decoded
 * text rather than the literal. AppStrings extends this interface, so its implementors can use
 * these names unqualified.
 */
package constants;

import codec.StringDecoder;

public interface EncodedStringsA {

  /**
   * Must stay above every decode call: interface fields initialize in textual order, and using a
   * later field by simple name in an earlier initializer is an illegal forward reference.
   */
  final StringDecoder stringDecoder = new StringDecoder();

  /**
   * Each decode runs once per class loader. An exception here aborts initialization and is
   * reported as ExceptionInInitializerError, and every later access then fails with
   * NoClassDefFoundError.
   */
  final String encodedString01= stringDecoder.decode("kl2Xklmd");

  final String encodedString02 = stringDecoder.decode("=MHZy92d5V2a");

  final String encodedString03 = stringDecoder.decode("=8WZklmd");

  final String encodedString04 = stringDecoder.decode("==QbyVGd");

  final String encodedString05 = stringDecoder.decode("==gbvlGdjVGbs92Y");

  final String encodedString06 = stringDecoder.decode("zNWazVXb");

  final String encodedString07 = stringDecoder.decode("=QWa");

  final String encodedString08 = stringDecoder.decode("=UGb0lGd");

  final String encodedString09 = stringDecoder.decode("=42bpRXYyVHZ");

  final String encodedString10 = stringDecoder.decode("=wmc191ay92d0JXY");

  final String encodedString11 = stringDecoder.decode("=EWakVWb");

  final String encodedString12 = stringDecoder.decode("zdmbpR2bjNnbhJHd");

  final String encodedString13 = stringDecoder.decode("sJXd");

  final String encodedString14 = stringDecoder.decode("==gclNXd");

  final String encodedString15 = stringDecoder.decode("==AbyV3XyFGdhZXY");

  final String encodedString16 = stringDecoder.decode("=UWbh5mclNXd");

  final String encodedString17 = stringDecoder.decode("=MXblRXa");

  final String encodedString18 = stringDecoder.decode("==AdlBHcp52c");

  final String encodedString19 = stringDecoder.decode("==wcslWYuJWb1hGd");

  final String encodedString20 = stringDecoder.decode("=QXQkVGazlGbiVHc");

  final String encodedString21 = stringDecoder.decode("==AZJ9WZklmd");

  final String encodedString22 = stringDecoder.decode("=AHch9VZy9Wb");

  final String encodedString23 = stringDecoder.decode("==QZnF2ajFGc");

  final String encodedString24 = stringDecoder.decode("n1Wa");

  final String encodedString25 = stringDecoder.decode("==Aa0FGc");

  final String encodedString26 = stringDecoder.decode("u92cq5SY0FGZ");

  final String encodedString27 = stringDecoder.decode("u92cq5SejFmdpJHc");

  final String encodedString28 = stringDecoder.decode("==QejFmdpJHc");

  final String encodedString29 = stringDecoder.decode("==wIl1WYu9FcwF2I");

  final String encodedString30 = stringDecoder.decode("=MWaylHb");

  final String encodedString31 = stringDecoder.decode("0NXa0JXY");

  final String encodedString32 = stringDecoder.decode("=0WdixWY");

  final String encodedString33 = stringDecoder.decode("==QZtFmb");

  final String encodedString34 = stringDecoder.decode("==gchVWe");

  final String encodedString35 = stringDecoder.decode("5V2apBXY");
}
