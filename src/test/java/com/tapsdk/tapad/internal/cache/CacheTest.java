/*
 * Robolectric tests for FileCache's on-disk layout and lookups, and for SimpleCacheStore's reads
 * from memory before storage, persistence across instances and behaviour without a context.
 */
package com.tapsdk.tapad.internal.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import com.tapsdk.tapad.TapAd;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

  @Test
  public void fileCacheWritesUnderAdRootAndReadsBack() throws Exception {
    // Set before FileCache is used; the expected file lives under this context's cache directory.
    TapAd.appContext = RuntimeEnvironment.getApplication();
    byte[] bytes = {1, 2, 3, 4};

    String uri = FileCache.write(bytes, "img", "a.png");

    File expected = new File(TapAd.appContext.getCacheDir(), "ad_root/img/a.png");
    assertEquals(Uri.fromFile(expected).toString(), uri);
    assertArrayEquals(bytes, FileCache.read("img", "a.png"));
    assertEquals(uri, FileCache.getCachedUri("img", "a.png"));
    // Misses differ by call: getCachedUri gives an empty string, read gives null.
    assertEquals("", FileCache.getCachedUri("img", "never.png"));
    assertNull(FileCache.read("img", "never.png"));
  }

  @Test
  public void simpleCacheStoreKeepsValuesAcrossInstances() {
    Context context = RuntimeEnvironment.getApplication();
    SimpleCacheStore first = new SimpleCacheStore(context);
    // Starts from an empty store so values left by earlier writes cannot satisfy the assertions.
    first.clear();
    first.put("k", "v");
    first.put("gone", "x");
    assertEquals("v", first.get("k"));

    SimpleCacheStore second = new SimpleCacheStore(context);
    // A new instance finds "k", showing the put reached storage and not only the first instance's
    // memory.
    assertEquals("v", second.get("k"));
    second.remove("gone");
    // Removed or missing keys read back as an empty string, not null.
    assertEquals("", second.get("gone"));

    // Memory is read before storage: the first instance still holds what it put.
    second.put("k", "w");
    assertEquals("v", first.get("k"));

    second.clear();
    // clear wipes storage too: a fresh instance no longer finds "k".
    assertEquals("", new SimpleCacheStore(context).get("k"));
  }

  @Test
  public void simpleCacheStoreWithoutContextKeepsNothing() {
    // With a null context the store keeps nothing, not even the value just put.
    SimpleCacheStore store = new SimpleCacheStore(null);
    store.put("k", "v");
    assertEquals("", store.get("k"));
  }
}
