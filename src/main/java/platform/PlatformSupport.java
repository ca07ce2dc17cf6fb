/*
 * The shared IMPLEMENTATION returns a new ThreadLocalRandomSource on every defaultRandom call.
 */
package platform;

import randomsource.RandomFactory;
import randomsource.ThreadLocalRandomSource;

public class PlatformSupport {
  public static final PlatformSupport IMPLEMENTATION = new PlatformSupport();

  public RandomFactory defaultRandom() {
    return new ThreadLocalRandomSource();
  }
}
