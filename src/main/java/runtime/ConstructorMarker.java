/*
 * The private constructor stops any other class from creating an instance.
 */
package runtime;

/**
 * Marks a synthetic constructor overload; never instantiated.
 */
public final class ConstructorMarker {
  private ConstructorMarker() {}
}
