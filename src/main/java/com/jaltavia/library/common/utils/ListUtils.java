/*
 * Null-tolerant helpers over java.util.List: index, first and last lookups return null instead of
 * throwing, filters keep what a Predicate accepts, reverse swaps in place, and the conversions
 * turn elements into strings.
 */
package com.jaltavia.library.common.utils;

import com.jaltavia.library.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Utilities for List
 */
public final class ListUtils {

    /**
     * Test used by filter and filterObject; it gets every element, nulls included if the list
     * holds them.
     */
    public interface Predicate<T> {
        boolean apply(T item);
    }

    /**
     * get the item by index
     */
    public static <T> T getItemWithIndex(List<T> list, int index) {
        // Bounds are checked first, so index 3 on a three-item list or any negative index gives
        // null.
        if (list != null && !list.isEmpty() && index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * get the first item
     */
    public static <T> T getFirst(List<T> list) {
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * get the last item
     */
    public static <T> T getLast(List<T> list) {
        if (list != null && !list.isEmpty()) {
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * check whether the list is empty
     */
    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    /**
     * 过滤集合，将filter条件一致的放进List
     */
    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        // A null list gives null, not an empty list; a null predicate throws as soon as the list
        // has an element.
        if (list == null) {
            return null;
        }

        final ArrayList<T> result = new ArrayList<T>();
        for (final T item : list) {
            if (predicate.apply(item)) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * 过滤单个
     */
    public static <T> T filterObject(List<T> list, Predicate<T> predicate) {
        if (list == null) {
            return null;
        }

        // Returns the first accepted element, or null when none matches.
        for (final T item : list) {
            if (predicate.apply(item)) {
                if (predicate.apply(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    public static <T> List<T> reverse(List<T> list) {
        // Reverses in place and returns the same list; an empty list gives m = -1, so nothing is
        // swapped, and a null list throws NullPointerException.
        return reverse(list, 0, list.size() - 1);
    }

    /**
     * Swaps positions n and m, then recurses inward until they meet; for [a,b,c,d] with 0 and 3 it
     * swaps a and d, then 1 and 2 swap b and c, giving [d,c,b,a].
     */
    public static <T> List<T> reverse(List<T> a, int n, int m) {
        if (n < m) {
            T t = a.get(m);
            a.set(m, a.get(n));
            a.set(n, t);
            reverse(a, n + 1, m - 1);
        }
        return a;
    }

    /**
     * 随机获取集合元素
     */
    public static <T> T getRandomItem(List<T> list) {
        if (EmptyUtils.isEmpty(list)) {
            return null;
        }

        // nextInt(size) yields 0 to size-1, so the index is always in range.
        Random random = new Random();
        return list.get(random.nextInt(list.size()));
    }

    /**
     * 泛型集合元素类型转换
     */
    public static <T> List<String> converList(List<T> list) {
        // Empty input returns null rather than an empty list; each element's toString is used, so
        // a null element throws.
        if (isEmpty(list)) {
            return null;
        }
        List<String> strings = new ArrayList<>();
        for (T t : list) {
            strings.add(t.toString());
        }
        return strings;
    }

    public static <T> String[] converToSArray(List<T> list) {
        List<String> strings = converList(list);
        // Because converList gives null for a null or empty list, this returns null for those too.
        if (isEmpty(strings)) {
            return null;
        }
        String[] temp = new String[strings.size()];
        strings.toArray(temp);
        return temp;
    }
}
