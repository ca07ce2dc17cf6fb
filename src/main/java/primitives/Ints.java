/*
 * Static helpers for int values and arrays: range-checked narrowing from long, comparison,
 * hashing, searches over half-open index ranges, and copying a number collection into an int
 * array. The nested list view is a [start, end) window onto a shared array. Its search, equality
 * and hash methods delegate to the static helpers, and toArray copies such a view directly.
 */
package primitives;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class Ints {

    public static int checkedCast(long value) {
        int i = (int)value;
        
        // The cast keeps only the low 32 bits, and comparing with the original detects any loss.
        // For 2147483648L the cast gives -2147483648, the check fails, and
        // IllegalArgumentException reports Out of range: 2147483648.
        Preconditions.checkArgument((i == value), "Out of range: %s", value);
        return i;
    }
    
    /**
     * Uses comparisons rather than left - right, which would overflow for Integer.MIN_VALUE and 1.
     */
    public static int compare(int left, int right) {
        return (left < right) ? -1 : ((left > right) ? 1 : 0);
    }
    
    public static int hashCode(int value) {
        return value;
    }
    
    /**
     * Scans [start, end) and returns the position in the whole array, not relative to start, or -1
     * when absent.
     */
    private static int indexOf(int[] array, int target, int start, int end) {
        for (int i = start; i < end; i++) {
            if (array[i] == target)
                return i; 
        } 
        return -1;
    }
    
    private static int lastIndexOf(int[] array, int target, int start, int end) {
        for (int i = end - 1; i >= start; i--) {
            if (array[i] == target)
                return i; 
        } 
        return -1;
    }
    
    public static int[] toArray(Collection<? extends Number> collection) {
        // A view is copied straight from its backing range, without boxing.
        if (collection instanceof IntArrayView)
            return ((IntArrayView)collection).toIntArray(); 
        Object[] boxedArray = collection.toArray();
        int length = boxedArray.length;
        int[] result = new int[length];
        // A null element throws NullPointerException. intValue narrows other Number types, so Long
        // 4294967297 becomes 1.
        for (int i = 0; i < length; i++)
            result[i] = ((Number)Preconditions.checkNotNull(boxedArray[i])).intValue(); 
        return result;
    }
    
    /**
     * Fixed-size list: add and remove are not overridden, so AbstractList throws
     * UnsupportedOperationException for them.
     */
    private static class IntArrayView extends AbstractList<Integer> implements RandomAccess, Serializable {
        /**
         * Shared, not copied: set writes through to this array, and list index i maps to
         * array[start + i].
         */
        final int[] array;
        
        final int end;
        
        final int start;
        
        IntArrayView(int[] array, int start, int end) {
            this.array = array;
            this.start = start;
            this.end = end;
        }
        
        @Override
        public Integer get(int index) {
            Preconditions.checkElementIndex(index, size());
            return Integer.valueOf(this.array[this.start + index]);
        }
        
        @Override
        public Integer set(int index, Integer element) {
            Preconditions.checkElementIndex(index, size());
            // The old value is read first so it can be returned. A null element throws before the
            // array changes.
            int oldValue = this.array[this.start + index];
            this.array[this.start + index] = Preconditions.checkNotNull(element).intValue();
            return Integer.valueOf(oldValue);
        }
        
        int[] toIntArray() {
            return Arrays.copyOfRange(this.array, this.start, this.end);
        }
        
        @Override
        public boolean contains(Object target) {
            return (target instanceof Integer && Ints.indexOf(this.array, ((Integer)target).intValue(), this.start, this.end) != -1);
        }
        
        @Override
        public boolean equals(@NullableDecl Object object) {
            if (object == this)
                return true; 
            // Two views are compared element by element through each view's own offset; other
            // lists fall back to AbstractList.equals.
            if (object instanceof IntArrayView) {
                IntArrayView that = (IntArrayView)object;
                int size = size();
                if (that.size() != size)
                    return false; 
                for (int i = 0; i < size; i++) {
                    if (this.array[this.start + i] != that.array[that.start + i])
                        return false; 
                } 
                return true;
            } 
            return super.equals(object);
        }
        
        @Override
        public int hashCode() {
            int result = 1;
            for (int i = this.start; i < this.end; i++) {
                result = result * 31 + Ints.hashCode(this.array[i]);
            } 
            return result;
        }
        
        @Override
        public int indexOf(Object target) {
            if (target instanceof Integer) {
                // Shifts the absolute index back by start: with array {5, 7, 9}, start 1 and
                // target 9, index 2 becomes 1.
                int index = Ints.indexOf(this.array, ((Integer)target).intValue(), this.start, this.end);
                if (index >= 0)
                    return index - this.start; 
            } 
            return -1;
        }
        
        // Empty ranges are never wrapped; subList returns Collections.emptyList() for them.
        @Override
        public boolean isEmpty() {
            return false;
        }
        
        @Override
        public int lastIndexOf(Object target) {
            if (target instanceof Integer) {
                int index = Ints.lastIndexOf(this.array, ((Integer)target).intValue(), this.start, this.end);
                if (index >= 0)
                    return index - this.start; 
            } 
            return -1;
        }
        
        @Override
        public int size() {
            return this.end - this.start;
        }
        
        @Override
        public List<Integer> subList(int fromIndex, int toIndex) {
            Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
            if (fromIndex == toIndex)
                return Collections.emptyList(); 
            // Turns relative bounds back into absolute ones over the same array.
            return new IntArrayView(this.array, fromIndex + this.start, toIndex + this.start);
        }
        
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder(size() * 5);
            // Reads array[start] without a size check, relying on the view never being empty. The
            // capacity assumes about five characters per element.
            stringBuilder.append('[').append(this.array[this.start]);
            for (int i = this.start + 1; i < this.end; i++)
                stringBuilder.append(", ").append(this.array[i]); 
            return stringBuilder.append(']').toString();
        }
    }
}
