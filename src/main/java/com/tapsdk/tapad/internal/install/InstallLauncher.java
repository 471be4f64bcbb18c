/*
 * Starts an APK install by attaching a tagged InstallFragment to an Activity, reusing one that is
 * already there, and handing the install to it. The Activity is held weakly, so if it has been
 * collected, startInstall does nothing and the callback never fires.
 */
package com.tapsdk.tapad.internal.install;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * @hide
 */

public class InstallLauncher {

  private final WeakReference<Activity> activityRef;

  private final File apkFile;

  private final AdInfo adInfo;

  public InstallLauncher(Activity context, File apkFile, AdInfo adInfo) {
    this.activityRef = new WeakReference<>(context);
    this.apkFile = apkFile;
    this.adInfo = adInfo;
  }

  public void startInstall(InstallCallback callback) {

    if (activityRef.get() != null) {
      launchInstall(activityRef.get(), callback);
    }
  }

  private void launchInstall(Activity context, InstallCallback callback) {

    FragmentManager fm = context.getFragmentManager();
    InstallFragment installFragment = (InstallFragment) fm.findFragmentByTag(InstallFragment.TAG);
    if(installFragment == null){
      installFragment = new InstallFragment();

      FragmentTransaction ft = fm.beginTransaction().add(installFragment, InstallFragment.TAG);
      // On Android 7.0 and later the fragment is attached synchronously, before install needs its
      // context to build the FileProvider URI; earlier versions commit asynchronously.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        //Android 7.0以上使用
        ft.commitNowAllowingStateLoss();
      } else {
        //Android 6.0以下不能使用commitNow方法
        ft.commitAllowingStateLoss();
      }
    }

    installFragment.install(callback, apkFile, adInfo);
  }

  public interface InstallCallback {

    /**
     * Called with true when the installer returns for this fragment's install request, and false
     * for other results.
     */
    void onResult(boolean success);
  }
}
