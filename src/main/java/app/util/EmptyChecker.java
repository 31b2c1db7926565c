/*
 * Decides whether any object counts as empty by testing it against each known container type in
 * turn and returning true at the first one found empty. Covered types are character sequences,
 * arrays, collections, maps and the Android sparse and simple-map types. Null is empty, and an
 * object of any other type is never empty.
 */
package app.util;

import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public abstract class EmptyChecker {
    public static boolean isEmpty(Object object) {
        boolean empty = true;
        if (object == null) {
            return empty;
        }
        // Only a zero-length sequence counts, so a string of spaces is not empty.
        if (object instanceof CharSequence && "".contentEquals((CharSequence) object)) {
            return empty;
        }
        // Reflection measures arrays of any component type, primitive arrays included.
        if (object.getClass().isArray() && Array.getLength(object) == 0) {
            return empty;
        }
        if (object instanceof Collection && ((Collection<?>) object).isEmpty()) {
            return empty;
        }
        if (object instanceof Map && ((Map<?, ?>) object).isEmpty()) {
            return empty;
        }
        if (object instanceof SimpleArrayMap && ((SimpleArrayMap<?, ?>) object).isEmpty()) {
            return empty;
        }
        if (object instanceof SparseArray && ((SparseArray<?>) object).size() == 0) {
            return empty;
        }
        if (object instanceof SparseBooleanArray && ((SparseBooleanArray) object).size() == 0) {
            return empty;
        }
        if (object instanceof SparseIntArray && ((SparseIntArray) object).size() == 0) {
            return empty;
        }
        if (object instanceof SparseLongArray && ((SparseLongArray) object).size() == 0) {
            return empty;
        }
        if (object instanceof LongSparseArray && ((LongSparseArray<?>) object).size() == 0) {
            return empty;
        }
        // Every object reaching this point is non-empty, since empty LongSparseArrays returned
        // above, so the result here is false.
        if (!(object instanceof LongSparseArray) || ((LongSparseArray<?>) object).size() != 0) {
            empty = false;
        }
        return empty;
    }
}
