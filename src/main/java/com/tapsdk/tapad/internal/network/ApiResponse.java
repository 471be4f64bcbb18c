/*
 * Wraps an API reply's JSON as a success flag plus a data payload parsed into the given class.
 */
package com.tapsdk.tapad.internal.network;

import com.tapsdk.tapad.internal.network.util.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 *
 */
public final class ApiResponse<T> {

  public final boolean success;

  public final T data;

  @SuppressWarnings("unchecked")
  public ApiResponse(JSONObject jsonObject, Class<T> classOfT) throws JSONException {
    // A missing "success" reads as false. A missing "data" leaves data null, while a non-object
    // "data" makes getJSONObject throw JSONException.
    success = jsonObject.optBoolean("success");
    if (jsonObject.has("data")) {
      data = JsonParser.parse(jsonObject.getJSONObject("data"), classOfT);
    } else {
      data = null;
    }
  }
}
