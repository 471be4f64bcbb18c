/*
 * Turns response text into a JSONObject first, so text that is not a JSON object throws
 * JSONException before any mapping. The object then goes to a caller's ResponseParser, or to one
 * shared Gson that fills a class's fields by name.
 */
package com.tapsdk.tapad.internal.network.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 * Parses response text, which must be a JSON object.
 */
public class JsonParser {

  private static final Gson gson = new Gson();

  public static <T> T parse(String json, ResponseParser<T> parser) throws JSONException {
    return parser.parse(new JSONObject(json));
  }

  public static <T> T parse(String json, Class<T> classOfT) throws JSONException {
    return parse(new JSONObject(json), classOfT);
  }

  public static <T> T parse(JSONObject json, Class<T> classOfT) {
    return gson.fromJson(json.toString(), classOfT);
  }
}
