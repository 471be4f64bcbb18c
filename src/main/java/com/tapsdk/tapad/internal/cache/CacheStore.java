/*
 * Contract for a cache of string values under string keys, emptied one key at a time or all at
 * once.
 */
package com.tapsdk.tapad.internal.cache;

/**
 * @hide
 * A string cache keyed by name.
 */
public interface CacheStore {

  void remove(String key);

  void put(String key, String value);

  String get(String key);

  void clear();
}
