package randomsource;

import java.util.Random;

import runtime.NullChecks;

public final class ThreadLocalRandomSource extends RandomSource {
  private final ThreadLocalHolder holder = new ThreadLocalHolder();

  @Override
  public Random getRandom() {
    // Each thread gets its own instance from the holder, and it is null-checked before it is returned.
    Random random = this.holder.get();
    NullChecks.checkExpressionNotNull(random, "implStorage.get()");

    return random;
  }
}
