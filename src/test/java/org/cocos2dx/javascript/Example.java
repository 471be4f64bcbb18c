/*
 * Walks an app start end to end under Robolectric and prints each step instead of asserting.
 * PrivacyActivity shows its dialog, whose button labels and first policy line are printed before
 * Agree is pressed. The library's caller then writes and reads a FileCache entry. Last, it fetches
 * an envelope from a MockWebServer and unwraps it into ApiResponse.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.tapsdk.tapad.TapAd;
import com.tapsdk.tapad.internal.cache.FileCache;
import com.tapsdk.tapad.internal.network.ApiClient;
import com.tapsdk.tapad.internal.network.ApiResponse;
import com.tapsdk.tapad.internal.network.util.ResponseParser;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the privacy screen and a library caller's part under Robolectric.
 * Run with: mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

  /** The ad the example server sends. */
  public static class Ad {
    /**
     * Gson fills this from the envelope's data object.
     */
    String title;
  }

  @Test
  public void run() throws Exception {
    // The app: Android starts the privacy screen; the user agrees.
    PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    // The dialog appears during setup, so the latest dialog is the privacy prompt.
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    System.out.println("reject button: " + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
    System.out.println("agree button: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    // Only the text before the first newline is printed.
    System.out.println("policy: " + shadowOf(dialog).getMessage().toString().split("\n")[0]);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Idling the main looper lets the click's work, setting the result and finishing, run before
    // the result code is read.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("result code: " + shadowOf(activity).getResultCode());

    // The library's caller: file cache.
    TapAd.appContext = RuntimeEnvironment.getApplication();
    FileCache.write(new byte[] {1, 2, 3}, "img", "banner.png");
    System.out.println("cached bytes: " + Arrays.toString(FileCache.read("img", "banner.png")));
    System.out.println("cached uri: " + FileCache.getCachedUri("img", "banner.png"));

    // The library's caller: an API request; MockWebServer on loopback plays the ad server.
    Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
    MockWebServer server = new MockWebServer();
    // Queued before start; the server answers the first request with this envelope.
    server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"title\":\"Sky Race\"}}"));
    server.start();
    ApiClient client = new ApiClient.ApiClientBuilder().setBaseUrl(server.url("/").toString())
        .setUserAgent("Example/1").setClient(new OkHttpClient()).build();
    // The anonymous parser builds an ApiResponse, which reads success and maps data onto Ad.
    ApiResponse<Ad> response = client.request(new ResponseParser<ApiResponse<Ad>>() {
      @Override public ApiResponse<Ad> parse(JSONObject json) throws JSONException {
        return new ApiResponse<>(json, Ad.class);
      }
    }, "ad");
    System.out.println("api success: " + response.success + ", ad title: " + response.data.title);
    server.shutdown();
  }
}
