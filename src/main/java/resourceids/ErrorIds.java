/*
 * Holds one compile-time int resource id, errorText.
 */
package resourceids;

public final class ErrorIds {
    public static final int errorText = 0x7f1200da;
}
