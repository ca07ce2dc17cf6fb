/*
 * Each getValue call asks getRandom again and returns its nextInt, so any int value can come back.
 */
package randomsource;

import java.util.Random;

/**
 * A RandomFactory whose values come from the Random that getRandom() gives.
 */
public abstract class RandomSource extends RandomFactory {
  public abstract Random getRandom();

  @Override
  public int getValue() {
    return getRandom().nextInt();
  }
}
