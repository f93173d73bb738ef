package com.jaltavia.library.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <p>Provides utility methods for lang {@code List} instances</p>
 */
public final class ListUtils {

    /**
     * Return a list for a generic object.
     */
    public static <T> List<String> converList(List<T> lists) {
        if (isEmpty(lists)) {
            return null;
        } else {
            List<String> slists = new ArrayList<String>();
            for (T l : lists) {
                slists.add(l.toString());
            }
            return slists;
        }
    }

    /**
     * Return a string arry for a generic object.
     */
    public static <T> String[] converToSArray(List<T> lists) {
        List<String> slists = converList(lists);
        if (isEmpty(slists)) {
            return null;
        } else {
            String[] sarry = new String[slists.size()];
            slists.toArray(sarry);
            return sarry;
        }
    }

    /**
     * Check whether the list is empty
     *
     * @param list the list to use
     * @return true if the list is null or has no items
     */
    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    public static <T> T getFirst(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        return list.get(0);
    }

    public static <T> T getLast(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        return list.get(list.size() - 1);
    }


    /**
     * Only indexes past the end return null; a negative index still reaches list.get and throws.
     */
    public static <T> T getItemWithIndex(List<T> list, int index) {
        if (list == null || list.isEmpty() || index >= list.size()) {
            return null;
        }

        return list.get(index);
    }

    /**
     * Returns the first item the predicate accepts, or null when none does or the list is null.
     */
    public static <T> T filterObject(List<T> list, Predicate<T> predicate) {
        if (list == null) {
            return null;
        }

        T object = null;
        for (T item : list) {
            if (predicate.apply(item)) {
                if (predicate.apply(item)) {
                    object = item;
                    break;
                }
            }
        }
        return object;
    }

    public interface Predicate<T> {
        boolean apply(T t);
    }

    /**
     * A predicate matching function to filter a list.
     * <p>
     * 过滤List
     *
     * @param list      the list to filter
     * @param predicate the predicate to use to filter
     * @return the filtered list
     */
    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        if (list == null) {
            return null;
        }

        List<T> filteredList = new ArrayList<T>();
        for (T item : list) {
            if (predicate.apply(item)) {
                filteredList.add(item);
            }
        }

        return filteredList;
    }

    /**
     * 列表逆转
     */
    public static <T> List<T> reverse(List<T> list) {
        // Reverses in place and returns the same list object. A null list throws here.
        return reverse(list, 0, list.size() - 1);
    }

    /**
     * Swaps the ends and recurses inward, so each level handles one pair and a long list needs a
     * deep call stack.
     */
    public static <T> List<T> reverse(List<T> list, int n, int m) {
        if (n < m) {
            T t = list.get(m);
            list.set(m, list.get(n));
            list.set(n, t);
            reverse(list, n + 1, m - 1);
        }
        return list;
    }

    /**
     * Picks uniformly at random; null or empty input returns null.
     */
    public static <T> T getRandomItem(List<T> list) {
        if (EmptyUtils.isEmpty(list)) {
            return null;
        }

        Random random = new Random();

        return list.get(random.nextInt(list.size()));
    }

}
