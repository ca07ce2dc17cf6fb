/*
 * Implicitly public static final constants naming the three fields of each entry.
 */
package constants;

/**
 * Keys of one entry of the saved more_app JSON array.
 */
public interface Keys {
  final String titleKey = "title";

  final String linkKey = "link";

  final String imageKey = "image";
}
