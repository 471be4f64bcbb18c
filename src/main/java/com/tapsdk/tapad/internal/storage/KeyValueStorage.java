/*
 * Wraps a named, private SharedPreferences file. init must store a context before getInstance is
 * called, and each getInstance call builds a fresh wrapper for the name. Writes use apply, so they
 * take effect in memory at once and reach disk in the background.
 */
package com.tapsdk.tapad.internal.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * @hide
 * Named key/value storage over the app's SharedPreferences.
 */
public class KeyValueStorage {

  @SuppressLint("StaticFieldLeak") private static Context appContext;

  private final SharedPreferences preferences;

  private KeyValueStorage(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public static boolean isInitialized() {
    return appContext != null;
  }

  public static void init(Context context) {
    // Keeping the application context rather than the one passed in means an Activity given here
    // is not held after it ends.
    appContext = context.getApplicationContext();
  }

  public static KeyValueStorage getInstance(String name) {
    // Throws NullPointerException if init was never called; wrappers for the same name share one
    // underlying preferences object, so they see each other's writes.
    return new KeyValueStorage(appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
  }

  public boolean contains(String key) {
    return preferences.contains(key);
  }

  public int getInt(String key, int defaultValue) {
    return preferences.getInt(key, defaultValue);
  }

  public void putInt(String key, int value) {
    // apply updates memory immediately, so a getInt straight after this already returns the new
    // value.
    preferences.edit().putInt(key, value).apply();
  }

  public String getString(String key, String defaultValue) {
    return preferences.getString(key, defaultValue);
  }

  public void putString(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }

  public void remove(String key) {
    preferences.edit().remove(key).apply();
  }

  public void clear() {
    preferences.edit().clear().apply();
  }
}
