/*
 * Null-tolerant list helpers and simple loop-based search, map and filter operations that take
 * RxJava Func1 callbacks. Several helpers hand back the caller's own list, or a shared empty list,
 * rather than a new one, so writing to a result can change the input. Every predicate returns a
 * boxed Boolean that is unboxed in an if, so a predicate returning null throws
 * NullPointerException.
 */
package app.belvero.ru.havebeenin.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rx.functions.Func1;

public final class CollectionUtils {

    /**
     * Scans in order and stops at the first match; an empty array gives false.
     */
    public static boolean containsValue(boolean[] array, boolean value) {
        boolean found = false;
        for (boolean b : array) {
            if (b == value) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * A null input yields the shared immutable list from Collections.emptyList(), so callers must
     * not add to the result.
     */
    public static <T> List<T> emptyListIfNull(@Nullable List<T> collection) {
        return defaultIfNull(collection, Collections.emptyList());
    }

    @Nullable
    public static List<String> nullIfEmptyList(List<String> list) {
        return list == null || list.isEmpty() ? null : list;
    }

    public static <T> List<T> defaultIfEmpty(@Nullable List<T> collection, @NonNull List<T> defaultValue) {
        return collection == null || collection.isEmpty() ? defaultValue : collection;
    }

    public static <T> List<T> defaultIfNull(@Nullable List<T> collection, @NonNull List<T> defaultValue) {
        return collection != null ? collection : defaultValue;
    }

    /**
     * Unlike isNullOrEmpty, a null list counts as not empty here; only a non-null list with no
     * elements gives true.
     */
    public static <T> boolean isEmpty(@Nullable List<T> list) {
        return list != null && list.isEmpty();
    }

    public static <T> boolean isNullOrEmpty(@Nullable List<T> list) {
        return list == null || list.isEmpty();
    }

    public static <T> T first(@Nullable List<T> list, T defaultValue) {
        return list == null || list.isEmpty() ? defaultValue : list.get(0);
    }

    public static <T> T last(@Nullable List<T> list, T defaultValue) {
        return list == null || list.isEmpty() ? defaultValue : list.get(list.size() - 1);
    }

    /**
     * A null result means either no element matched or the matching element is itself null.
     */
    @Nullable
    public static <T> T findFirst(@NonNull List<T> list, Func1<T, Boolean> pred) {
        for (int i = 0, listSize = list.size(); i < listSize; i++) {
            T item = list.get(i);
            if (pred.call(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Gives -1 when no element matches, for example an empty list.
     */
    public static <T> int indexOf(@NonNull List<T> list, Func1<T, Boolean> pred) {
        for (int i = 0, listSize = list.size(); i < listSize; i++) {
            T item = list.get(i);
            if (pred.call(item)) {
                return i;
            }
        }
        return -1;
    }

    public static <T, R> List<R> map(@NonNull Collection<T> collection, Func1<T,R> func) {
        List<R> result = new ArrayList<>(collection.size());
        for (T elem : collection) {
            result.add(func.call(elem));
        }
        return result;
    }

    public static <T> List<T> filter(@NonNull Collection<T> collection, Func1<T,Boolean> pred) {
        List<T> result = new ArrayList<>(collection.size());
        for (T elem : collection) {
            if (pred.call(elem)) {
                result.add(elem);
            }
        }
        return result;
    }

    /**
     * func runs on every element, and pred tests the mapped value, not the original.
     */
    public static <T, R> List<R> filterMap(@NonNull Collection<T> collection, Func1<T,R> func, Func1<R,Boolean> pred) {
        List<R> result = new ArrayList<>(collection.size());
        for (T elem : collection) {
            R value = func.call(elem);
            if (pred.call(value)) {
                result.add(value);
            }
        }
        return result;
    }
    
    /**
     * A longer list yields a subList view backed by the input: size 5 with length 3 gives elements
     * 0 to 2. Otherwise the same list comes back. A negative length makes subList throw.
     */
    public static <T> List<T> limit(List<T> list, int length) {
        if(list.size() > length){
            return list.subList(0, length);
        }
        return list;
    }

    /**
     * Example: (3, 7) gives -1, (7, 7) gives 0 and (9, 7) gives 1.
     */
    public static int compareInts(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
