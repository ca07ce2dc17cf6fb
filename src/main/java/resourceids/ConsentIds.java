/*
 * Holds one compile-time int resource id, consentLayout.
 */
package resourceids;

public final class ConsentIds {
    public static final int consentLayout = 0x7f0d00aa;
}
