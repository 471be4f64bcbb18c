/*
 * Sends tracking GET requests on RxJava's io scheduler through one shared ApiClient whose base URL
 * is empty, so each call passes a full URL. Response bodies are ignored and failures are only
 * logged, so report never throws to its caller.
 */
package com.tapsdk.tapad.internal.tracking;

import com.tapsdk.tapad.internal.network.ApiClient;
import com.tapsdk.tapad.internal.utils.TapADLogger;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

/**
 * @hide
 * Sends tracking URLs with one GET each, off the calling thread.
 */
public class TrackingReporter {

  /**
   * The holder defers building the singleton until getInstance first runs, and class
   * initialization makes that happen once.
   */
  static class InstanceHolder {
    static TrackingReporter instance = new TrackingReporter();
  }

  public static TrackingReporter getInstance() {
    return InstanceHolder.instance;
  }

  private final ApiClient apiClient =
      new ApiClient.ApiClientBuilder().setBaseUrl("").setClient(new OkHttpClient()).build();

  private TrackingReporter() {
  }

  public void report(final String url) {
    // Subscribing returns at once; the request runs on an io thread.
    apiClient.fetchAsync(url).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
      @Override public void accept(String response) {
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable error) {
        TapADLogger.d("report failed " + url + ": " + error);
      }
    });
  }
}
