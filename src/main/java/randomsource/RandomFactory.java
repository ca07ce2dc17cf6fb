/*
 * Supplies a process-wide random source chosen by PlatformSupport.IMPLEMENTATION when the class
 * initializes. DEFAULT is a serializable instance that forwards each getValue call to that chosen
 * source.
 */
package randomsource;

import java.io.Serializable;

import platform.PlatformSupport;
import runtime.ConstructorMarker;

public abstract class RandomFactory {

  public static final DefaultRandomFactory DEFAULT = new DefaultRandomFactory(null);

  public static final RandomFactory getInstance() {
    return INSTANCE;
  }
  
  public abstract int getValue();
  
  /**
   * Initialized after DEFAULT in textual order. DEFAULT's constructor never reads this field, so
   * it can be built first.
   */
  private static final RandomFactory INSTANCE = PlatformSupport.IMPLEMENTATION.defaultRandom();

  public static final class DefaultRandomFactory extends RandomFactory
  implements Serializable {

    private DefaultRandomFactory() {}

    public DefaultRandomFactory(ConstructorMarker marker) {
      this();
    }

    @Override
    public int getValue() {
      return RandomFactory.getInstance().getValue();
    }
  }
}
