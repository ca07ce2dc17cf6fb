/*
 * Holds three ints with consecutive values, assigned in a static block, so callers read them at
 * run time rather than inlining them.
 */
package resourceids;

public final class TripleResourceIds {
  public static final int resourceIdA;

  public static final int resourceIdB;

  public static final int resourceIdC;

  static {
    resourceIdA = 2131165377;
    resourceIdB = 2131165378;
    resourceIdC = 2131165379;
  }
}
