/*
 * Checks the battery prompt of Utils.INSTANCE in two cases. When no vendor screen resolves, it
 * shows no dialog and stores skipProtectedAppCheck as true in ProtectedApps. Once the second
 * intent from CreatorUtils.getProtectedAppsIntents() resolves, it shows an alert whose positive
 * button starts that intent's component.
 */
package com.quarero.hotwordchangerfree.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.quarero.hcreborn.ui.MySettings;

import core.hotword.engine.assets.config.CreatorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

  @Test
  public void batteryPromptOffersAVendorScreenElseMarksTheCheckSkipped() {
    MySettings activity = Robolectric.buildActivity(MySettings.class).setup().get();
    SharedPreferences protectedApps = activity.getSharedPreferences("ProtectedApps", 0);
    Utils.INSTANCE.showBatteryOptimizationPrompt(activity);
    assertNull(ShadowDialog.getLatestDialog());
    assertTrue(protectedApps.getBoolean("skipProtectedAppCheck", false));

    // Clearing the prefs removes the skip flag that the first call stored, so the second call
    // starts from the same empty state.
    protectedApps.edit().clear().commit();
    // Only this intent, index 1 of the list, is made resolvable, so the started component must be
    // its component.
    Intent vendorScreen = CreatorUtils.getProtectedAppsIntents().get(1);
    // addActivityIfNotPresent registers the component with the shadow package manager, so a lookup
    // of the intent now finds an activity.
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(vendorScreen.getComponent());
    Utils.INSTANCE.showBatteryOptimizationPrompt(activity);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs whatever the button click posted to the main looper before the started activity is
    // read.
    shadowOf(activity.getMainLooper()).idle();
    assertEquals(vendorScreen.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
  }
}
