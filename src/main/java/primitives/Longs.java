/*
 * Static helpers for comparing and hashing long values and for the maximum of a non-empty varargs
 * list.
 */
package primitives;

import com.google.common.base.Preconditions;

public final class Longs {
    public static int compare(long left, long right) {
        return (left < right) ? -1 : ((left > right) ? 1 : 0);
    }
    
    public static int hashCode(long value) {
        // XORs the high 32 bits into the low 32 and keeps the low half, matching Long.hashCode.
        return (int)(value ^ value >>> 32L);
    }
    
    public static long max(long... values) {
        // Zero arguments throw IllegalArgumentException.
        Preconditions.checkArgument(values.length > 0);
        long max = values[0];
        for (int i = 1; i < values.length; i++) {
            long value = values[i];
            if (value > max)
                max = value; 
        } 
        return max;
    }
}
