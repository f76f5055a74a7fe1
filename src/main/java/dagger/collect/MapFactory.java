/*
 * Collects key-to-provider bindings through a Builder in insertion order and exposes them as a
 * read-only map from get and getMap, which return the same instance on every call. Builder.put
 * rejects null keys and providers. A repeated key replaces the earlier provider but keeps its
 * first position. empty returns one shared instance with no entries.
 */
package dagger.collect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MapFactory<K, V> implements Factory<Map<K, Provider<V>>> {
    private static final MapFactory<Object, Object> EMPTY;
    private final Map<K, Provider<V>> map;

    @Override
    public Map<K, Provider<V>> get() {
        return this.getMap();
    }

    public static <K, V> MapFactory.Builder<K, V> builder(int size) {
        return new MapFactory.Builder(size);
    }

    public static <K, V> MapFactory<K, V> empty() {
        // The unchecked cast holds because the shared map has no entries, so no key or value of
        // the wrong type can be read from it.
        return (MapFactory<K, V>) EMPTY;
    }

    private MapFactory(Map<K, Provider<V>> map) {
        this.map = Collections.unmodifiableMap(map);
    }

    public Map<K, Provider<V>> getMap() {
        return this.map;
    }

    static {
        EMPTY = new MapFactory(Collections.emptyMap());
    }

    public static final class Builder<K, V> {
        private final LinkedHashMap<K, Provider<V>> map;

        private Builder(int size) {
            // Presized through CollectionFactory so that size puts fit without rehashing; size is
            // only a hint, and more entries still fit.
            this.map = CollectionFactory.newLinkedHashMap(size);
        }

        public MapFactory<K, V> build() {
            return new MapFactory(this.map);
        }

        public MapFactory.Builder<K, V> put(K key, Provider<V> providerOfValue) {
            if (key == null) {
                throw new NullPointerException("The key is null");
            } else if (providerOfValue == null) {
                throw new NullPointerException("The provider of the value is null");
            } else {
                this.map.put(key, providerOfValue);
                return this;
            }
        }
    }
}
