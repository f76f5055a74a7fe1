/*
 * Turns a map of providers into a map of values. create pulls the provider map once and keeps a
 * read-only view of it. Each getMap or get call then invokes every provider anew, in the source
 * map's iteration order, and returns a fresh unmodifiable map.
 */
package dagger.collect;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MapProviderFactory<K, V> implements Factory<Map<K, V>> {
    private final Map<K, Provider<V>> providerMap;

    @Override
    public Map<K, V> get() {
        return this.getMap();
    }

    private MapProviderFactory(Map<K, Provider<V>> providerMap) {
        this.providerMap = Collections.unmodifiableMap(providerMap);
    }

    public static <K, V> MapProviderFactory<K, V> create(Provider<Map<K, Provider<V>>> providerMap) {
        // providerMap.get() runs only here, at creation, and not on each getMap. A MapFactory fits
        // this parameter because Dagger's Factory extends Provider.
        Map<K, Provider<V>> map = (Map)providerMap.get();
        return new MapProviderFactory(map);
    }

    public Map<K, V> getMap() {
        Map<K, V> map = CollectionFactory.newLinkedHashMap(this.providerMap.size());
        Iterator<Map.Entry<K, Provider<V>>> iterator = this.providerMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<K, Provider<V>> tmp = iterator.next();
            // A provider returning null stores a null value; one that throws aborts the whole
            // call, and no map is returned.
            map.put(tmp.getKey(), tmp.getValue().get());
        }

        return Collections.unmodifiableMap(map);
    }
}
