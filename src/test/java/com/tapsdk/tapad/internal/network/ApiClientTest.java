/*
 * Plain JUnit tests of ApiClient against MockWebServer. Each test queues responses, sends requests
 * through a client built with base path "/api" and agent "TapAd/1", and checks what the server
 * recorded and what the client returned or threw. They cover query encoding, JSON POST bodies and
 * header overrides, how User-Agent values are joined, HTTP and parse errors, protobuf byte posts,
 * the Rx wrappers and the success/data envelope.
 */
package com.tapsdk.tapad.internal.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tapsdk.tapad.internal.network.exception.HttpException;
import com.tapsdk.tapad.internal.network.util.ResponseParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ApiClientTest {

  /**
   * Gson fills these fields by name from the response JSON; fields the JSON lacks keep their
   * defaults.
   */
  public static class Ad {
    String title;
    int price;
  }

  private final MockWebServer server = new MockWebServer();
  /**
   * Kept as a field so the byte-post test can inspect its connection pool.
   */
  private final OkHttpClient http = new OkHttpClient();
  private ApiClient client;

  @Before
  public void start() throws Exception {
    server.start();
    client = new ApiClient.ApiClientBuilder().setBaseUrl(server.url("/api").toString())
        .setUserAgent("TapAd/1").setClient(http).build();
  }

  @After
  public void stop() throws Exception {
    // The user-agent test sets this system property; clearing it here keeps it from leaking into
    // later tests.
    System.clearProperty("http.agent");
    server.shutdown();
  }

  private void answer(int code, String body) {
    server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
  }

  @Test
  public void getWithParamsIsParsedIntoAClass() throws Exception {
    answer(200, "{\"title\":\"Sky\",\"price\":3}");
    // LinkedHashMap fixes the parameter order so the recorded path can be compared exactly.
    Map<String, String> params = new LinkedHashMap<>();
    params.put("q", "a b&c");
    params.put("n", "1");

    Ad ad = client.request(Ad.class, "/ads", params);

    assertEquals("Sky", ad.title);
    assertEquals(3, ad.price);
    RecordedRequest request = server.takeRequest();
    assertEquals("GET", request.getMethod());
    // The base path and endpoint are joined, and the query is form-encoded: a space becomes '+'
    // and '&' becomes %26.
    assertEquals("/api/ads?q=a+b%26c&n=1", request.getPath());
  }

  @Test
  public void postSendsJsonWithItsContentType() throws Exception {
    answer(200, "{\"title\":\"A\"}");
    answer(200, "{\"title\":\"B\"}");
    JSONObject json = new JSONObject().put("id", 5);

    assertEquals("A", client.request(Ad.class, "/ads", json).title);
    RecordedRequest request = server.takeRequest();
    assertEquals("POST", request.getMethod());
    assertEquals("{\"id\":5}", request.getBody().readUtf8());
    // The body is the JSON text, and with no header override the content type is application/json.
    assertTrue(request.getHeader("Content-Type").startsWith("application/json"));

    Map<String, String> header = Collections.singletonMap("Content-Type", "text/plain");
    // A Content-Type supplied by the caller wins over the default.
    assertEquals("B", client.request(Ad.class, "/ads", null, header, json).title);
    assertTrue(server.takeRequest().getHeader("Content-Type").startsWith("text/plain"));
  }

  @Test
  public void userAgentJoinsSystemOrCallerAgentWithTheClients() throws Exception {
    answer(200, "");
    answer(200, "");
    System.setProperty("http.agent", "Dalvik/2.1.0");
    client.fetch("/ua");
    // The client appends its own agent to the system http.agent value, separated by one space.
    assertEquals("Dalvik/2.1.0 TapAd/1", server.takeRequest().getHeader("User-Agent"));

    client.fetch("/ua", null, Collections.singletonMap("User-Agent", "Game/2"));
    // A User-Agent header from the caller takes the system value's place as the first part.
    assertEquals("Game/2 TapAd/1", server.takeRequest().getHeader("User-Agent"));
  }

  @Test
  public void failuresReachTheCaller() throws Exception {
    answer(404, "no ad");
    try {
      client.fetch("/missing");
      fail();
    } catch (HttpException e) {
      // A non-2xx status surfaces as HttpException carrying the code and the raw body.
      assertEquals(404, e.code);
      assertEquals("no ad", e.body);
    }
    answer(200, "<html>");
    try {
      // A 200 whose body is not a JSON object fails in parsing with JSONException.
      client.request(Ad.class, "/page", (Map<String, String>) null);
      fail();
    } catch (JSONException expected) {
    }
  }

  @Test
  public void postBytesSendsProtobufAndReturnsTheCode() throws Exception {
    answer(202, "ok");
    byte[] bytes = {8, 1, 18, 2};

    // postBytes returns the status code, here 202, rather than a parsed body.
    assertEquals(202, client.postBytes("/log", null, null, bytes));
    // The response is closed, so its connection goes back to the pool.
    assertEquals(1, http.connectionPool().idleConnectionCount());

    RecordedRequest request = server.takeRequest();
    // Raw bytes are sent with the protobuf content type and arrive unchanged.
    assertEquals("application/x-protobuf", request.getHeader("Content-Type"));
    assertArrayEquals(bytes, request.getBody().readByteArray());
  }

  @Test
  public void asyncRequestsEmitTheValueOrTheError() throws Exception {
    answer(200, "{\"title\":\"Rx\"}");
    // blockingFirst waits for the single emitted value.
    assertEquals("Rx", client.requestAsync(Ad.class, "/ads").blockingFirst().title);

    answer(500, "down");
    // An error status arrives as an onError carrying HttpException rather than as a thrown
    // exception.
    client.fetchAsync("/ads").test().assertError(HttpException.class);
  }

  @Test
  public void apiResponseReadsTheEnvelope() throws Exception {
    ResponseParser<ApiResponse<Ad>> parser = new ResponseParser<ApiResponse<Ad>>() {
      @Override public ApiResponse<Ad> parse(JSONObject json) throws JSONException {
        return new ApiResponse<>(json, Ad.class);
      }
    };
    answer(200, "{\"success\":true,\"data\":{\"title\":\"Env\",\"price\":9}}");
    answer(200, "{\"success\":false}");
    // Three queued answers in order: a full envelope, one without data, and one whose data is an
    // array.
    answer(200, "{\"success\":true,\"data\":[1]}");

    ApiResponse<Ad> response = client.request(parser, "/env");
    assertTrue(response.success);
    assertEquals("Env", response.data.title);
    assertEquals(9, response.data.price);

    ApiResponse<Ad> empty = client.request(parser, "/env");
    assertEquals(false, empty.success);
    // A missing data field leaves data null, while success is still read.
    assertNull(empty.data);

    try {
      // An array where an object is expected makes building ApiResponse throw JSONException.
      client.request(parser, "/env");
      fail();
    } catch (JSONException expected) {
    }
  }
}
