/*
 * Stores byte arrays as files under an ad root folder inside the app cache directory, one
 * subfolder per caller-chosen subDir, and hands back file URIs for them. write keeps the subfolder
 * under the 200 MB cap by deleting files that are already there before it writes. getCachedUri
 * only checks that a file exists, and read loads a file back in one piece. Every method builds its
 * path from TapAd.appContext, so that context must be set before any call.
 */
package com.tapsdk.tapad.internal.cache;

import android.net.Uri;

import com.tapsdk.tapad.TapAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存工具类
 * @hide
 */

public class FileCache {

  private static final String ROOT_DIR = "/ad_root";

  private static final int MAX_CACHE_BYTES = 200 * 1024 * 1024; // 最大缓存大小,200MB

  /**
   * 缓存文件
   */
  public static String write(byte[] res, String subDir, String fileName) throws IOException {

    // 文件缓存路径
    File dir = new File(new File(TapAd.appContext.getCacheDir(), ROOT_DIR), subDir);
    if (!dir.exists()) {
      if(!dir.mkdirs()) {
        // An empty string, not an exception, tells the caller that the folder could not be
        // created.
        return "";
      }
    }

    // 目录大小检查
    long size = directorySize(dir);
    long resSize = res.length;
    // The size counts only plain files directly in this subfolder, so other subDirs and nested
    // folders do not count toward the cap.
    if (size + resSize > MAX_CACHE_BYTES) {
      // 需要删除的size
      long toRemove = size + resSize - MAX_CACHE_BYTES;
      // Example: with 190 MB already stored and a 15 MB write, toRemove is 5 MB, and files are
      // deleted in listing order until at least 5 MB is gone.
      trimToSize(dir, toRemove);
    }

    File f = new File(dir, fileName);
    if (!dir.exists()) {
      //noinspection ResultOfMethodCallIgnored
      f.mkdirs();
    }
    FileOutputStream fos = new FileOutputStream(f);
    try {
      fos.write(res);
    } finally {
      fos.flush();
      fos.close();
    }
    return Uri.fromFile(f).toString();
  }

  /**
   * 缓存
   */
  public static String getCachedUri(String subDir, String fileName) {
    File dir = new File(new File(TapAd.appContext.getCacheDir(), ROOT_DIR), subDir);
    File f = new File(dir, fileName);
    if (f.exists()) {
      return Uri.fromFile(f).toString();
    }
    // A missing file gives an empty string here, while read returns null for the same case.
    return "";
  }

  public static byte[] read(String subDir, String fileName) throws IOException {
    File dir = new File(new File(TapAd.appContext.getCacheDir(), ROOT_DIR), subDir);
    File f = new File(dir, fileName);
    if (!f.exists()) {
      return null;
    }
    // The whole file is loaded into one array sized from its length.
    byte[] buffer = new byte[(int) f.length()];
    FileInputStream fis = new FileInputStream(f);
    try {
      //noinspection ResultOfMethodCallIgnored
      fis.read(buffer);
    } finally {
      fis.close();
    }
    return buffer;
  }

  private static long directorySize(File file) {
    long sum = 0;
    File[] listFiles = file.listFiles();
    if (listFiles != null) {
      for (File f : listFiles) {
        if (f.isFile()) sum += f.length();
      }
    }
    return sum;
  }

  private static void trimToSize(File file, long size) {
    long sum = 0;
    File[] listFiles = file.listFiles();
    if (listFiles != null) {
      for (File f : listFiles) {
        sum += f.length();
        if(f.exists()) {
          //noinspection ResultOfMethodCallIgnored
          f.delete();
        }
        // Each file's length is added before the file is deleted, so the loop stops once the
        // removed total reaches the requested amount. The order comes from listFiles, not from
        // file age.
        if (sum >= size) return;
      }
    }
  }

}
