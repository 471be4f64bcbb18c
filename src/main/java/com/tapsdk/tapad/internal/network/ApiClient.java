/*
 * Wraps an OkHttpClient to call a fixed base URL, building each request from a path, query
 * parameters, headers and an optional JSON body. Every request and fetch overload ends in execute.
 * execute sends GET when there is no body and POST when there is one, runs the call synchronously,
 * and returns the body text or throws HttpException for a non-2xx code. The request overloads then
 * turn that text into objects through JsonParser. The async overloads wrap the same calls in cold
 * Observables, and postBytes sends protobuf bytes and returns only the status code.
 */
package com.tapsdk.tapad.internal.network;

import com.tapsdk.tapad.internal.network.exception.HttpException;
import com.tapsdk.tapad.internal.network.util.JsonParser;
import com.tapsdk.tapad.internal.network.util.ResponseParser;
import com.tapsdk.tapad.internal.network.util.UrlBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 *
 */
public class ApiClient {

  private final OkHttpClient client;

  private final String baseUrl;

  /**
   * Appended after the system or caller User-Agent in every execute call; postBytes does not add
   * it.
   */
  private String userAgent;

  private ApiClient(ApiClientBuilder builder) {
    this.baseUrl = builder.baseUrl;
    this.userAgent = builder.userAgent;
    this.client = builder.client;
  }

  /* request */

  @SuppressWarnings("unchecked")
  public <T> T request(ResponseParser<T> parser, String reqPath) throws IOException, JSONException, HttpException {
    // The cast selects the Map overload, since a bare null would match both the Map and the
    // JSONObject versions.
    return request(parser, reqPath, (Map<String, String>) null);
  }

  @SuppressWarnings("unchecked")
  public <T> T request(ResponseParser<T> parser, String reqPath, Map<String, String> params)
      throws IOException, JSONException, HttpException {
    return request(parser, reqPath, params, null);
  }

  @SuppressWarnings("unchecked")
  public <T> T request(ResponseParser<T> parser, String reqPath, Map<String, String> params, Map<String, String> header)
      throws IOException, JSONException, HttpException {
    // The three-argument fetch always sends GET, so params travel only in the query string.
    String response = fetch(reqPath, params, header);
    return JsonParser.parse(response, parser);
  }

  @SuppressWarnings("unchecked")
  public <T> T request(ResponseParser<T> parser, String reqPath, Map<String, String> params, Map<String, String> header, JSONObject json)
      throws IOException, JSONException, HttpException {
    // Goes through the JSON fetch, so this overload always sends POST.
    String response = fetch(reqPath, params, header, json);
    return JsonParser.parse(response, parser);
  }

  public <T> T request(ResponseParser<T> parser, String reqPath, JSONObject json) throws IOException, JSONException, HttpException {
    return request(parser, reqPath, null, null, json);
  }

  @SuppressWarnings("unchecked")
  public <T> T request(Class<T> type, String reqPath, Map<String, String> params)
      throws IOException, JSONException, HttpException {
    return request(type, reqPath, params, null);
  }

  @SuppressWarnings("unchecked")
  public <T> T request(Class<T> type, String reqPath, Map<String, String> params, Map<String, String> header)
      throws IOException, JSONException, HttpException {
    String response = fetch(reqPath, params, header);
    // Same flow as the parser overloads, except JsonParser maps the text into type.
    return JsonParser.parse(response, type);
  }

  @SuppressWarnings("unchecked")
  public <T> T request(Class<T> type, String reqPath, Map<String, String> params, Map<String, String> header, JSONObject json)
      throws IOException, JSONException, HttpException {
    String response = fetch(reqPath, params, header, json);
    return JsonParser.parse(response, type);
  }

  public <T> T request(Class<T> type, String reqPath, JSONObject json) throws IOException, JSONException, HttpException {
    return request(type, reqPath, null, null, json);
  }

  @SuppressWarnings("unchecked")
  public String fetch(String reqPath) throws IOException, HttpException {
    // The cast picks the Map overload over fetch(String, JSONObject).
    return fetch(reqPath, (Map<String, String>) null);
  }

  @SuppressWarnings("unchecked")
  public String fetch(String reqPath, Map<String, String> params) throws IOException, HttpException {
    return fetch(reqPath, params, null);
  }

  @SuppressWarnings("unchecked")
  public String fetch(String reqPath, Map<String, String> params, Map<String, String> header) throws IOException, HttpException {
    return execute(reqPath, params, header, "GET", null);
  }

  /* fetch */

  @SuppressWarnings("unchecked")
  public String fetch(String reqPath, Map<String, String> params, Map<String, String> header, JSONObject json)
      throws IOException, HttpException {
    return execute(reqPath, params, header, "POST", json);
  }

  public String fetch(String reqPath, JSONObject json) throws IOException, HttpException {
    return execute(reqPath, null, null, "POST", json);
  }

  private String execute(String reqPath, Map<String, String> params, Map<String, String> header, String method, JSONObject json)
      throws IOException, HttpException {

    // UrlBuilder adds params to baseUrl plus reqPath. The two are joined as plain strings, so the
    // caller must supply the separating slash where one is needed.
    String url = UrlBuilder.build(baseUrl + reqPath, params);

    Request.Builder requestBuilder = new Request.Builder().url(url);

    String cusUA = "";
    if (header != null) {
      for (Map.Entry<String, String> entry : header.entrySet()) {
        // A caller User-Agent is held back instead of added, so it can be combined with userAgent
        // below. The key match is case-sensitive.
        if (entry.getKey().equals("User-Agent")) {
          cusUA = entry.getValue();
        } else {
          requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
      }
    }

    String sysUA = "";
    String prop = System.getProperty("http.agent");
    if (prop != null && prop.length() > 0) {
      sysUA = prop + " " + userAgent;
    }
    // The caller's value overrides the system one. Example: http.agent "Dalvik/2.1.0" with
    // userAgent "SDK/1" gives "Dalvik/2.1.0 SDK/1", but a header User-Agent of "Game/3" gives
    // "Game/3 SDK/1". If neither is set, no User-Agent is added here and OkHttp supplies its
    // default.
    if (cusUA != null && cusUA.length() > 0) {
      sysUA = cusUA + " " + userAgent;
    }
    if (sysUA.length() > 0) {
      // OkHttp's removeHeader ignores case, so a differently cased User-Agent copied from header
      // above is dropped too, leaving one value.
      requestBuilder.removeHeader("User-Agent");
      requestBuilder.addHeader("User-Agent", sysUA);
    }

    // json
    RequestBody body = null;
    if (json != null) {
      // 动态检查Content-Type
      String contentType = null;
      // A caller Content-Type sets the body media type and is also sent as an ordinary header by
      // the loop above. A missing or empty one falls back to JSON.
      if (header != null && header.containsKey("Content-Type") && header.get("Content-Type") != null) {
        contentType = header.get("Content-Type");
      }
      if (contentType == null || contentType.length() == 0) {
        contentType = "application/json";
      }
      body = RequestBody.create(MediaType.parse(contentType), json.toString());
    }

    // With no json the body is null, which OkHttp accepts for GET.
    requestBuilder.method(method, body);

    // execute (sync)
    Response response = client.newCall(requestBuilder.build()).execute();

    // For a non-2xx code, the error body is read into the exception so callers can see the
    // server's message; string() also closes the body.
    if (!response.isSuccessful()) {
      String resBody = "";
      if (response.body() != null) resBody = response.body().string();
      throw new HttpException(response.code(), response.message(), resBody);
    }

    // The body can be read only once, and reading it as a string closes it.
    return response.body() != null ? response.body().string() : "";
  }

  /**
   * Posts raw bytes as an application/x-protobuf body.
   *
   * @param reqPath   api path
   * @param bin       request body, may be null
   * @param urlParams request url query parameters
   * @return http code
   */
  public int postBytes(String reqPath, Map<String, String> urlParams, Map<String, String> header, byte[] bin) throws IOException {

    String url = UrlBuilder.build(baseUrl + reqPath, urlParams);
    Request.Builder requestBuilder = new Request.Builder().url(url);
    if (header != null) {
      for (Map.Entry<String, String> entry : header.entrySet()) {
        requestBuilder.addHeader(entry.getKey(), entry.getValue());
      }
    }

    RequestBody body = null;
    if (bin == null) {
      body = null;
    } else {
      body = RequestBody.create(MediaType.parse("application/x-protobuf"), bin);
    }
    requestBuilder.method("POST", body);

    // Only the code is kept; closing the response hands its connection back to the pool.
    Response response = client.newCall(requestBuilder.build()).execute();
    response.close();

    // Non-2xx codes are returned, not thrown; only transport failures raise IOException. The code
    // stays readable after close.
    return response.code();
  }

  /* async request */

  public <T> Observable<T> requestAsync(Class<T> type, String url) {
    return requestAsync(type, url, (Map<String, String>) null);
  }

  public <T> Observable<T> requestAsync(Class<T> type, String path, Map<String, String> params) {
    return requestAsync(type, path, params, null);
  }

  public <T> Observable<T> requestAsync(Class<T> type, String path, Map<String, String> params,
      Map<String, String> header) {
    // Nothing runs when the Observable is created. The blocking request runs on each subscription,
    // on whatever thread the subscriber uses.
    return Observable.create(new ObservableOnSubscribe<T>() {
      @Override public void subscribe(ObservableEmitter<T> e) throws Exception {
        try {
          e.onNext(request(type, path, params, header));
        } catch (Exception | Error error) {
          // Any Exception or Error, including HttpException, becomes onError, and the onComplete
          // in finally is then ignored because the emitter has already terminated. In RxJava 2 a
          // null result passed to onNext becomes a NullPointerException error.
          e.onError(error);
        } finally {
          e.onComplete();
        }
      }
    });
  }

  public <T> Observable<T> requestAsync(Class<T> type, String path, Map<String, String> params, Map<String, String> header, JSONObject json) {
    return Observable.create(new ObservableOnSubscribe<T>() {
      @Override public void subscribe(ObservableEmitter<T> e) throws Exception {
        try {
          e.onNext(request(type, path, params, header, json));
        } catch (Exception | Error error) {
          e.onError(error);
        } finally {
          e.onComplete();
        }
      }
    });
  }

  public <T> Observable<T> requestAsync(Class<T> type, String url, JSONObject json) {
    return requestAsync(type, url, null, null, json);
  }

  public <T> Observable<T> requestAsync(final ResponseParser<T> parser, final String url) {
    return requestAsync(parser, url, (Map<String, String>) null);
  }

  public <T> Observable<T> requestAsync(final ResponseParser<T> parser, final String url,
      final Map<String, String> params) {

    return requestAsync(parser, url, params, null);
  }

  public <T> Observable<T> requestAsync(final ResponseParser<T> parser, final String url,
      final Map<String, String> params, final Map<String, String> header) {

    return Observable.create(new ObservableOnSubscribe<T>() {
      @Override public void subscribe(ObservableEmitter<T> e) throws Exception {
        try {
          e.onNext(request(parser, url, params, header));
        } catch (Exception | Error error) {
          e.onError(error);
        } finally {
          e.onComplete();
        }
      }
    });
  }

  public <T> Observable<T> requestAsync(final ResponseParser<T> parser, final String url,
      final Map<String, String> params, final Map<String, String> header, final JSONObject json) {

    return Observable.create(new ObservableOnSubscribe<T>() {
      @Override public void subscribe(ObservableEmitter<T> e) throws Exception {
        try {
          e.onNext(request(parser, url, params, header, json));
        } catch (Exception | Error error) {
          e.onError(error);
        } finally {
          e.onComplete();
        }
      }
    });
  }

  public <T> Observable<T> requestAsync(final ResponseParser<T> parser, final String url, final JSONObject json) {
    return requestAsync(parser, url, null, null, json);
  }

  /* async fetch */

  public Observable<String> fetchAsync(String url) {
    return fetchAsync(url, (Map<String, String>) null);
  }

  public Observable<String> fetchAsync(final String url, final Map<String, String> params) {
    return fetchAsync(url, params, null);
  }

  public Observable<String> fetchAsync(final String url, final Map<String, String> params, final Map<String, String> header) {
    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override public void subscribe(ObservableEmitter<String> e) throws Exception {
        try {
          e.onNext(fetch(url, params, header));
        } catch (Exception | Error error) {
          e.onError(error);
        } finally {
          e.onComplete();
        }
      }
    });
  }

  public Observable<String> fetchAsync(final String url, final Map<String, String> params, final Map<String, String> header, final JSONObject json) {
    return Observable.create(new ObservableOnSubscribe<String>() {
      @Override public void subscribe(ObservableEmitter<String> e) throws Exception {
        try {
          e.onNext(fetch(url, params, header, json));
        } catch (Exception | Error error) {
          e.onError(error);
        } finally {
          e.onComplete();
        }
      }
    });
  }

  public Observable<String> fetchAsync(String url, JSONObject json) {
    return fetchAsync(url, null, null, json);
  }

  /* Builder */

  public static class ApiClientBuilder {

    private String baseUrl;

    private String userAgent;

    private OkHttpClient client;

    public ApiClientBuilder setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return this;
    }

    public ApiClientBuilder setUserAgent(String ua) {
      this.userAgent = ua;
      return this;
    }

    public ApiClientBuilder setClient(OkHttpClient client) {
      this.client = client;
      return this;
    }

    public ApiClient build() {
      // Only baseUrl is checked; userAgent and client are used as they were set.
      if (baseUrl == null) {
        throw new IllegalStateException("baseUrl required");
      }
      return new ApiClient(this);
    }
  }
}
