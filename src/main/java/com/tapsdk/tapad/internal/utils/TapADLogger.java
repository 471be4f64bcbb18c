/*
 * Writes debug messages to Android's log under one fixed tag.
 */
package com.tapsdk.tapad.internal.utils;

import android.util.Log;

/**
 * @hide
 */
public class TapADLogger {

  private static final String TAG = "TapAD";

  public static void d(String message) {
    Log.d(TAG, message);
  }
}
