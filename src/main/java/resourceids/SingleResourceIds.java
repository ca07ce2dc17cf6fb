/*
 * Holds one int assigned in a static block, so callers read it at run time rather than inlining
 * it.
 */
package resourceids;

public final class SingleResourceIds {
  public static final int resourceIdA;

  static {
    resourceIdA = 2130969498;
  }
}
