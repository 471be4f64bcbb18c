/*
 * Callback that maps an already parsed JSON object to a result; JsonParser.parse hands it the
 * object.
 */
package com.tapsdk.tapad.internal.network.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 * Turns a response's JSON object into a value.
 */
public interface ResponseParser<T> {

  T parse(JSONObject json) throws JSONException;
}
