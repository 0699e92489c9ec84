package com.renmevan.android.tools;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCache<K,V> extends LinkedHashMap<K,V> {
    private int maxSize;

    public LRUCache(int maxSize) {
        // Access order means get and put move an entry to the newest end.
        super(10, 1.0f, true); // true = LRU ordering
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // After an insert, the least recently used entry is evicted once size() exceeds maxSize.
        return (size() > maxSize);
    }

}
