/*
 * Caches string values in a concurrent in-memory map in front of a KeyValueStorage instance named
 * "SimpleCache", and reads through to storage on a miss. Without a context, storage stays null:
 * put does nothing, get returns "", and remove and clear only touch the map.
 */
package com.tapsdk.tapad.internal.cache;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tapsdk.tapad.internal.storage.KeyValueStorage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @hide
 *
 */
public final class SimpleCacheStore implements CacheStore {

  private static final String cacheName = "SimpleCache";

  /**
   * Shared by all instances; each constructor that gets a context overwrites it with the
   * application context.
   */
  @SuppressLint("StaticFieldLeak") private static Context appContext;

  private final Map<String, String> memory = new ConcurrentHashMap<>();

  private KeyValueStorage storage;

  public SimpleCacheStore(Context context) {
    if (context == null) return;

    SimpleCacheStore.appContext = context.getApplicationContext();

    if(!KeyValueStorage.isInitialized()){
      KeyValueStorage.init(appContext);
    }
    storage = KeyValueStorage.getInstance(cacheName);
  }

  @Override public void remove(String key) {
    memory.remove(key);
    if(storage != null) {
      storage.remove(key);
    }
  }

  @Override public void put(String key, String value) {
    if (storage == null) return;
    memory.put(key, value);
    storage.putString(key, value);
  }

  @Override public String get(String key) {

    if (storage == null) {
      return "";
    }

    // if not in memory then fetches from storage
    if (memory.containsKey(key)) {
      return memory.get(key);
    }
    String v = storage.getString(key, "");
    // A miss is remembered as "", so later gets for an absent key also skip storage.
    memory.put(key, v);
    return v;
  }

  @Override public void clear() {
    memory.clear();
    if(storage != null) {
      storage.clear();
    }
  }
}
