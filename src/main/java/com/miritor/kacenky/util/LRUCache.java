package com.miritor.kacenky.util;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache. get counts as a use; an add past the capacity drops the least
 * recently used entry and reports it to the listener.
 */
public class LRUCache<K, V> {

	public interface CacheEntryRemovedListener<K, V> {
		void notifyEntryRemoved(K key, V value);
	}

	private final Map<K, V> cache;

	private CacheEntryRemovedListener<K, V> entryRemovedListener;

	public LRUCache(final int capacity) {
		// Access order keeps the least recently used entry first.
		cache = new LinkedHashMap<K, V>(capacity + 1, 1f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				if (size() > capacity) {
					if (entryRemovedListener != null) {
						entryRemovedListener.notifyEntryRemoved(eldest.getKey(), eldest.getValue());
					}
					return true;
				}
				return false;
			}
		};
	}

	public void setEntryRemovedListener(CacheEntryRemovedListener<K, V> entryRemovedListener) {
		this.entryRemovedListener = entryRemovedListener;
	}

	public V get(K key) {
		return cache.get(key);
	}

	public void add(K key, V value) {
		cache.put(key, value);
	}

	public Collection<V> retrieveAll() {
		return cache.values();
	}

}
