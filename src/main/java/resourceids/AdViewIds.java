/*
 * Holds one compile-time int resource id, bannerLayout.
 */
package resourceids;

public final class AdViewIds {
    public static final int bannerLayout = 0x7f0a02a1;
}
