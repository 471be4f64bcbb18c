/*
 * Robolectric tests of the install flow against a MockWebServer that stands in for the tracking
 * endpoints. An installer launched from an Activity adds InstallFragment and reports the start
 * URL. It then starts the system installer with a FileProvider content URI and passes the activity
 * result to the callback. A separate test shows that a registered ad reports its installed URL
 * only when its own package is installed.
 */
package com.tapsdk.tapad.internal.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.MaterialInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {

  /**
   * Each ad's tracking URLs point at this server, so the paths it records show which reports were
   * sent.
   */
  private final MockWebServer server = new MockWebServer();

  @Before
  public void start() throws Exception {
    server.start();
  }

  @After
  public void stop() throws Exception {
    server.shutdown();
  }

  /**
   * Builds an ad whose URLs embed the package name, for example "/start/com.game.one", so the
   * assertions can tell reports apart.
   */
  private AdInfo ad(String packageName) {
    AdInfo ad = new AdInfo();
    ad.materialInfo = new MaterialInfo();
    ad.materialInfo.packageName = packageName;
    ad.installStartUrl = server.url("/start/" + packageName).toString();
    ad.installedUrl = server.url("/installed/" + packageName).toString();
    return ad;
  }

  private String nextPath() throws InterruptedException {
    // Waits up to five seconds for a request and returns null if none arrived in that time.
    RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
    return request == null ? null : request.getPath();
  }

  @Test
  public void installsThroughTheFileProviderAndReportsTheResult() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    File apk = new File(activity.getCacheDir(), "game.apk");
    // A small non-empty file is enough to be installed; its bytes are never checked.
    try (FileOutputStream out = new FileOutputStream(apk)) {
      out.write(new byte[] {0x50, 0x4b});
    }
    // One queued response answers the single start report.
    server.enqueue(new MockResponse());
    final AtomicReference<Boolean> result = new AtomicReference<>();
    InstallLauncher.InstallCallback callback = new InstallLauncher.InstallCallback() {
      @Override public void onResult(boolean success) {
        result.set(success);
      }
    };

    InstallLauncher launcher = InstallManager.createInstaller(activity, apk, ad("com.game.one"));
    launcher.startInstall(callback);
    // Within a second of the first, a second call starts nothing.
    launcher.startInstall(callback);
    // Runs pending main-looper work so the fragment transaction and the activity start happen
    // before the assertions.
    shadowOf(Looper.getMainLooper()).idle();

    assertNotNull(activity.getFragmentManager().findFragmentByTag(InstallFragment.TAG));
    assertEquals("/start/com.game.one", nextPath());
    ShadowActivity shadow = shadowOf(activity);
    ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_INSTALL_PACKAGE, started.intent.getAction());
    assertEquals(InstallFragment.REQUEST_INSTALL, started.requestCode);
    assertEquals("content://org.cocos2dx.javascript.com.tds.ad.fileprovider/cache/game.apk",
        started.intent.getData().toString());
    assertEquals("application/vnd.android.package-archive", started.intent.getType());
    assertTrue((started.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    // No second install activity was started, confirming that the repeated call did nothing.
    assertNull(shadow.getNextStartedActivityForResult());

    // Delivering RESULT_OK for the started request reaches the callback as success true.
    shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
    assertEquals(Boolean.TRUE, result.get());
  }

  @Test
  public void reportsInstalledOnlyForAPendingPackage() throws Exception {
    server.enqueue(new MockResponse());
    InstallManager.register(ad("com.game.two"));

    // A package with no registered ad triggers no report.
    InstallManager.onPackageInstalled("com.other");
    InstallManager.onPackageInstalled("com.game.two");

    assertEquals("/installed/com.game.two", nextPath());
    // A short extra wait confirms exactly one report was sent.
    assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
  }
}
