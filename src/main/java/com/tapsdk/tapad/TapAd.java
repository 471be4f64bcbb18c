/*
 * Static slot for an application Context; the tests assign it before FileCache or
 * ExperimentManager are used.
 */
package com.tapsdk.tapad;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * @hide
 * Holds the application context, set by the library's caller.
 */
public class TapAd {

  @SuppressLint("StaticFieldLeak") public static Context appContext;
}
