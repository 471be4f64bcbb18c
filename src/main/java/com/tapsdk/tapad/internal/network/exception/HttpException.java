/*
 * Carries a non-2xx response's status code and raw body to callers; the message joins them, so 404
 * with "Not Found" reads "404 Not Found".
 */
package com.tapsdk.tapad.internal.network.exception;

/**
 * @hide
 * A non-2xx HTTP response: its status code, message and body.
 */
public class HttpException extends Exception {

  public final int code;

  public final String body;

  public HttpException(int code, String message, String body) {
    super(code + " " + message);
    this.code = code;
    this.body = body;
  }
}
