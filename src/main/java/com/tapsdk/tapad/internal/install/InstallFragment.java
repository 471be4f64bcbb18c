/*
 * Runs an APK install from a headless fragment and reports the outcome back. install skips
 * repeated calls that come too close together, posts the work to a Handler, reports the
 * install-start tracking URL, stores the callback and starts the system installer for a result.
 * onActivityResult then calls that callback. The callback is stored before the file check, so a
 * missing APK leaves it set and no result is delivered.
 */
package com.tapsdk.tapad.internal.install;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;

import com.tapsdk.tapad.internal.tracking.TrackingReporter;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;

/**
 * @hide
 * 后台安装回调fragment
 *
 */
public class InstallFragment extends Fragment {

  public static final String TAG = "InstallFragment";
  public static final int REQUEST_INSTALL = 0x1;

  private InstallLauncher.InstallCallback callback;
  /**
   * Time of the last accepted install, in elapsedRealtime milliseconds; it stays -1 until the
   * first call.
   */
  private volatile long lastInstallTime = -1;

  public InstallFragment() {
    super();
  }

  public void install(InstallLauncher.InstallCallback callback, final File apkFile, final AdInfo adInfo) {

    // A call within 1000 ms of the last accepted one is dropped. For example, if a call is
    // accepted at 5000 ms, a call at 5600 ms is ignored and one at 6100 ms is accepted.
    if (lastInstallTime == -1 || SystemClock.elapsedRealtime() - lastInstallTime > 1000 ) {
      lastInstallTime = SystemClock.elapsedRealtime();
    }else {
      return;
    }

    // new Handler() binds to the calling thread's Looper, so install must be called on a thread
    // that has one.
    final Handler handler = new Handler();
    handler.post(new Runnable() {
      @Override public void run() {

        if (adInfo != null && adInfo.materialInfo != null) {
          TapADLogger.d("startInstall " + adInfo.materialInfo.packageName);
        }

        if (adInfo != null && adInfo.installStartUrl != null && adInfo.installStartUrl.length()>0) {
          TrackingReporter.getInstance().report(adInfo.installStartUrl);
        }

        InstallFragment.this.callback = callback;

        if (apkFile == null || !apkFile.exists()) {
          return;
        }

        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        Uri uri;
        // From Android 7.0, file URIs cannot be handed to other apps, so a FileProvider content
        // URI with a read grant is used instead. Its authority is the host package name plus a
        // fixed suffix, and it must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

          intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          uri = FileProvider.getUriForFile(InstallFragment.this.getContext(), InstallFragment.this.getContext().getPackageName() + ".com.tds.ad.fileprovider"
              , apkFile);

        } else {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          uri = Uri.fromFile(apkFile);

        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        InstallFragment.this.startActivityForResult(intent, REQUEST_INSTALL);

      }
    });

  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    TapADLogger.d("install callback:"+ requestCode);
    if (requestCode == REQUEST_INSTALL) {
      if (data != null) {
        TapADLogger.d("install callback:"+ data.toString());

        if (data.getExtras() != null) {
          TapADLogger.d("install callback result:"+ data.getExtras());
        }
      }

      // Success is reported for any result code of the install request, including a cancelled one.
      if (callback != null) {
        callback.onResult(true);
        return;
      }
    }
    // Any other request code that reaches this fragment reports false.
    if (callback != null) {
      callback.onResult(false);
    }
  }

  @Override public void onStart() {
    super.onStart();
  }
}
