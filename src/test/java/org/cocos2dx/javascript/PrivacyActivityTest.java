/*
 * Checks that PrivacyActivity shows a consent dialog that cannot be cancelled, with button labels
 * in the device language, and finishes with RESULT_OK on agree and RESULT_CANCELED on reject.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

  /** Shows the dialog for the locale and presses one button; returns the finished activity. */
  private PrivacyActivity choose(String qualifiers, String reject, String agree, int button) {
    // Qualifiers choose the locale resources; "zh-rTW", for example, selects the traditional
    // Chinese labels.
    RuntimeEnvironment.setQualifiers(qualifiers);
    PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // Not cancelable, so the dialog cannot be dismissed without pressing a button.
    assertFalse(shadowOf(dialog).isCancelable());
    // The message is checked against English text for every locale here, while the button labels
    // change.
    assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You are welcome to choose"));
    assertEquals(reject, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    assertEquals(agree, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    dialog.getButton(button).performClick();
    // The click's handlers run on the main looper; idling runs them so that finishing can be
    // checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
    return activity;
  }

  @Test
  public void showsLabelsOfTheDeviceLanguageAndReturnsTheChoice() {
    // Agree, the positive button, yields RESULT_OK.
    PrivacyActivity en = choose("en-rUS", "Reject", "Agree", AlertDialog.BUTTON_POSITIVE);
    assertEquals(Activity.RESULT_OK, shadowOf(en).getResultCode());

    // Reject, the negative button, yields RESULT_CANCELED.
    PrivacyActivity zh = choose("zh-rCN", "拒绝", "同意", AlertDialog.BUTTON_NEGATIVE);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(zh).getResultCode());

    // The traditional labels differ from the simplified ones only in the reject button.
    PrivacyActivity tw = choose("zh-rTW", "拒絕", "同意", AlertDialog.BUTTON_POSITIVE);
    assertEquals(Activity.RESULT_OK, shadowOf(tw).getResultCode());
  }
}
