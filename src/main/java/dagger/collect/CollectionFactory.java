/*
 * Builds insertion-ordered sets and maps whose starting capacity already fits the expected number
 * of entries, so filling them to that size causes no rehash.
 */
package dagger.collect;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

final class CollectionFactory {
    private static final int maxCapacity = 1073741824;

    private CollectionFactory() {
    }

    static <E> LinkedHashSet<E> newLinkedHashSet(int expectedSize) {
        return new LinkedHashSet(calculateInitialCapacity(expectedSize));
    }

    static <K, V> LinkedHashMap<K, V> newLinkedHashMap(int expectedSize) {
        return new LinkedHashMap(calculateInitialCapacity(expectedSize));
    }

    // Sizes the table so that expectedSize entries fit under the 0.75 load factor.
    private static int calculateInitialCapacity(int expectedSize) {
        // Below 3 the capacity is size plus one, so 2 gives 3. Otherwise it is size / 0.75 + 1,
        // truncated: 10 gives 14, and 14 × 0.75 = 10.5 holds 10. From 2^30 up it is
        // Integer.MAX_VALUE.
        return expectedSize < 3 ? expectedSize + 1 : (expectedSize < 1073741824 ? (int)((float)expectedSize / 0.75F + 1.0F) : 2147483647);
    }
}
