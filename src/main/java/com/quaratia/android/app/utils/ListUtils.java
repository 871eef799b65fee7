/*
 * Static list helpers that treat a null list as empty and an out-of-range index as a miss,
 * answering null, -1, false or a new empty ArrayList instead of throwing. listOf, copy, map and
 * filter each build and return a fresh ArrayList. removeAt and removeBy change the list they are
 * given in place. The print helpers log the size and then each element on its own line.
 */
package com.quaratia.android.app.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

@SuppressWarnings("Convert2MethodRef")
public class ListUtils {
    /**
     * Only static members are used, so instances are never made.
     */
    private ListUtils() {
    }

    /**
     * Condition used by filter, find, contains, indexOfFirst and removeBy; any lambda from T to
     * boolean fits.
     */
    @FunctionalInterface
    public interface Predicate<T> {
        boolean test(T t);
    }

    @SafeVarargs
    public static <T> ArrayList<T> listOf(T... elements) {
        // Arrays.asList gives a fixed-size view of the array, so copying it into a new ArrayList
        // makes the result growable.
        return new ArrayList<>(Arrays.asList(elements));
    }

    public static <T> ArrayList<T> copy(List<T> inList) {
        ArrayList<T> outList = new ArrayList<>();
        if (inList == null) {
            return outList;
        }

        outList.addAll(inList);
        return outList;
    }

    @Nullable
    public static <T> T get(@Nullable List<T> items, @Nullable RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return null;
        }
        // The holder's position is -1 (RecyclerView.NO_POSITION) when it has no adapter position,
        // and the range check in the int overload turns that into null.
        return get(items, holder.getBindingAdapterPosition());
    }

    @Nullable
    public static <T> T get(@Nullable List<T> items, int position) {
        if (items == null) {
            return null;
        }
        // With 3 items, positions 0 to 2 return an element and -1 or 3 return null; a null element
        // at a valid position also gives null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Nullable
    public static <T> T getFirst(@Nullable List<T> items) {
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    @Nullable
    public static <T> T getLast(@Nullable List<T> items) {
        return items == null || items.isEmpty() ? null : items.get(items.size() - 1);
    }

    @NonNull
    public static <T, S> ArrayList<S> map(@Nullable List<T> inList, @NonNull Function<T, S> mapValue) {
        ArrayList<S> outList = new ArrayList<>();
        if (inList == null) {
            return outList;
        }
        for (T e : inList) {
            outList.add(mapValue.apply(e));
        }
        return outList;
    }

    @NonNull
    public static <T> ArrayList<T> filter(@Nullable List<T> inList, @NonNull Predicate<T> predicate) {
        ArrayList<T> outList = new ArrayList<>();
        if (inList == null) {
            return outList;
        }

        for (T e : inList) {
            if (predicate.test(e)) {
                outList.add(e);
            }
        }

        return outList;
    }

    @Nullable
    public static <T> T find(@Nullable List<T> items, @NonNull Predicate<T> predicate) {
        if (items == null) {
            return null;
        }

        for (T e : items) {
            if (predicate.test(e)) {
                return e;
            }
        }

        return null;
    }

    public static <T> boolean contains(@Nullable List<T> items, @NonNull Predicate<T> predicate) {
        // Goes through find, so a list whose only match is a null element still gives false.
        return find(items, predicate) != null;
    }

    public static <T> int indexOfFirst(@Nullable List<T> items, @NonNull Predicate<T> predicate) {
        if (items == null) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            if (predicate.test(items.get(i))) {
                return i;
            }
        }

        return -1;
    }

    @Nullable
    public static <T> T removeAt(@Nullable List<T> items, int position) {
        if (items == null) {
            return null;
        }

        // List.remove(int) shifts each later element one place to the left.
        return position >= 0 && position < items.size() ? items.remove(position) : null;
    }

    public static <T> boolean removeBy(@Nullable List<T> items, @NonNull Predicate<T> predicate) {
        if (items == null) {
            return false;
        }

        boolean removed = false;
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list inside a for-each loop would raise.
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (predicate.test(iterator.next())) {
                iterator.remove();
                // Reports whether at least one element matched, not how many.
                removed = true;
            }
        }
        return removed;
    }

    public static <T> boolean indexInRange(@Nullable List<T> items, int idx) {
        if (items == null) {
            return false;
        }
        return idx >= 0 && idx < items.size();
    }

    public static <T> void print(@Nullable List<T> items) {
        if (items == null) {
            // items is null on this path, so the message always shows null.
            Timber.e("print=%s", items);
            return;
        }
        Timber.e("----print size=%d----", items.size());
        for (T e : items) {
            Timber.e(e == null ? "null" : e.toString());
        }
        Timber.e("----");
    }

    public static <T> void printSystem(@Nullable List<T> items) {
        if (items == null) {
            // Same layout as print, but written to standard output instead of Timber.
            System.out.printf("print=%s\n", items);
            return;
        }
        System.out.printf("----print size=%d----\n", items.size());
        for (T e : items) {
            System.out.print(e == null ? "null" : e.toString());
            System.out.println();
        }
        System.out.println("----");
    }
}
