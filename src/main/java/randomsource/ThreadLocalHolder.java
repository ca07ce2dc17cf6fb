/*
 * A thread's Random is created the first time that thread calls get.
 */
package randomsource;

import java.util.Random;

/**
 * Gives each thread its own Random.
 */
final class ThreadLocalHolder extends ThreadLocal<Random> {
  @Override
  protected Random initialValue() {
    return new Random();
  }
}
