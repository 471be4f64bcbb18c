/*
 * Appends URL-encoded query parameters to a URL, continuing an existing query with '&' or opening
 * one with '?'.
 */
package com.tapsdk.tapad.internal.network.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @hide
 * Appends query parameters to a URL.
 */
public class UrlBuilder {

  public static String build(String url, Map<String, String> params) {
    // A null or empty map returns the URL unchanged, with no trailing '?'.
    if (params == null || params.isEmpty()) {
      return url;
    }
    StringBuilder sb = new StringBuilder(url);
    char separator = url.contains("?") ? '&' : '?';
    for (Map.Entry<String, String> entry : params.entrySet()) {
      // Pairs follow the map's iteration order, so a LinkedHashMap keeps insertion order; form
      // encoding turns "a b&c" into "a+b%26c".
      sb.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
      separator = '&';
    }
    return sb.toString();
  }

  private static String encode(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so the checked exception is rethrown unchecked
      // instead of being declared.
      throw new IllegalStateException(e);
    }
  }
}
