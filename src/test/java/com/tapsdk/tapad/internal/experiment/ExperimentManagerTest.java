/*
 * Checks that ExperimentManager writes Integer and String values to the "AdExperiment" storage as
 * well as to its cache, while other types live only in memory.
 */
package com.tapsdk.tapad.internal.experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tapsdk.tapad.TapAd;
import com.tapsdk.tapad.internal.storage.KeyValueStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExperimentManagerTest {

  @Test
  public void keepsIntegerAndStringInStorage() {
    TapAd.appContext = RuntimeEnvironment.getApplication();
    ExperimentManager manager = ExperimentManager.getInstance();
    manager.clear();

    manager.put("count", 7);
    manager.put("name", "blue");
    manager.put("ratio", 0.5d);

    // Reads the manager's backing preferences directly to prove the writes reached storage.
    KeyValueStorage stored = KeyValueStorage.getInstance("AdExperiment");
    assertEquals(7, stored.getInt("count", 0));
    assertEquals("blue", stored.getString("name", ""));

    // Emptying only the in-memory cache forces the following gets to fall back to storage.
    manager.cache.clear();
    assertEquals(Integer.valueOf(7), manager.get("count", Integer.class, 0));
    assertEquals("blue", manager.get("name", String.class, ""));
    // Other types are only cached, so once memory is gone the default comes back.
    assertEquals(Double.valueOf(1d), manager.get("ratio", Double.class, 1d));
    // A key never written returns the supplied default.
    assertEquals(Integer.valueOf(3), manager.get("absent", Integer.class, 3));

    manager.clear();
    // clear removes stored keys as well, and a later get falls back to its default.
    assertFalse(stored.contains("count"));
    assertEquals("none", manager.get("name", String.class, "none"));
  }
}
