/*
 * Keeps ads whose apps may get installed in a static set. When a package install is seen, it
 * reports the installed tracking URL of the first pending ad whose material package name matches.
 */
package com.tapsdk.tapad.internal.install;

import android.app.Activity;
import android.text.TextUtils;

import com.tapsdk.tapad.internal.tracking.TrackingReporter;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * @hide
 *
 */
public class InstallManager {

  private static final Set<AdInfo> pendingAds = new HashSet<>();

  public static InstallLauncher createInstaller(Activity activity, File file, AdInfo adInfo) {
    pendingAds.add(adInfo);
    return new InstallLauncher(activity, file, adInfo);
  }

  public static void register(AdInfo adInfo) {
    pendingAds.add(adInfo);
  }

  public static void onPackageInstalled(String packageName) {
    AdInfo adInfo = null;
    // If several pending ads share a package name, which one is reported depends on HashSet
    // iteration order. Ads without material info or a package name are skipped.
    for (AdInfo ad:pendingAds) {
      if (ad.materialInfo != null && ad.materialInfo.packageName != null && ad.materialInfo.packageName.equals(packageName)){
        adInfo = ad;
        break;
      }
    }
    if (adInfo != null) {
      if (!TextUtils.isEmpty(adInfo.installedUrl)) {
        TrackingReporter.getInstance().report(adInfo.installedUrl);
      }
    }
  }
}
