/*
 * Holds experiment parameters in a lazily created singleton that layers an in-memory map over a
 * KeyValueStorage named "AdExperiment". Reads check the map first, then storage, and keep whatever
 * storage returns in the map. Writes go to both. Only Integer and String values reach storage, so
 * values of other types live only in memory until clear.
 */
package com.tapsdk.tapad.internal.experiment;

import com.tapsdk.tapad.TapAd;
import com.tapsdk.tapad.internal.storage.KeyValueStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * @hide
 * 本地化实验参数
 */
public class ExperimentManager {

  private static final String TAG = "AdExperiment";

  static class InstanceHolder {
    static ExperimentManager instance = new ExperimentManager();
  }

  public static ExperimentManager getInstance() {
    return InstanceHolder.instance;
  }

  Map<String, Object> cache = new HashMap<>();

  KeyValueStorage storage;

  /**
   * Storage exists only if TapAd.appContext is set when getInstance is first called; otherwise
   * every get falls back to the map or to the default.
   */
  private ExperimentManager() {
    if(TapAd.appContext != null){

      if(!KeyValueStorage.isInitialized()){
        KeyValueStorage.init(TapAd.appContext);
      }
      storage = KeyValueStorage.getInstance(TAG);
    }
  }

  public <T> T get(String key, Class<T> type, T defaultValue) {

    if(cache.containsKey(key)) {
      return type.cast(cache.get(key));
    }

    if (storage == null) {
      return defaultValue;
    }

    try {
      if (storage.contains(key)) {
        Object tempObj;

        // Only Integer and String are read from storage; any other type returns defaultValue even
        // when the key is stored.
        if (Integer.class.equals(type)) {
          assert defaultValue instanceof Integer;
          tempObj = storage.getInt(key, (Integer) defaultValue);
          cache.put(key, tempObj);
          return type.cast(tempObj);
        }

        if (String.class.equals(type)) {
          assert defaultValue instanceof String;
          tempObj = storage.getString(key, String.valueOf(defaultValue));
          cache.put(key, tempObj);
          return type.cast(tempObj);
        }
      }
    } catch (Throwable ignored) {
    }

    // Errors thrown by storage are swallowed above, so the caller gets defaultValue.
    return defaultValue;
  }

  public void clear() {
    cache.clear();
    if(storage != null) {
      storage.clear();
    }
  }

  public <T> void put(String key, T value) {
    if (key == null || key.length() == 0) {
      return;
    }
    cache.put(key, value);

    try {
      if (storage == null) {
        return;
      }
      // A null value throws NullPointerException here, which is caught. The map still holds the
      // null, so later gets return null rather than the default.
      Class<?> type = value.getClass();
      if (type.equals(Integer.class)) {
        assert value instanceof Integer;
        storage.putInt(key, (int) value);
      } else if (type.equals(String.class)) {
        assert value instanceof String;
        storage.putString(key, String.valueOf(value));
      }
    } catch (NullPointerException ignored) {

    }
  }
}
