/*
 * Runs the accessibility service under Robolectric with two preference switches on, one installed
 * app that holds the record-audio permission, and one app registered as home. The test feeds it
 * window changes and an interrupt, and checks the exact order of the actions it broadcasts. After
 * the service is destroyed, it checks that the running flag is cleared and that the accessibility
 * preference has been turned off.
 */
package com.quarero.hotwordchangerfree.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MicAccessibilityServiceTest {
  /**
   * The assertion compares whole action strings, so this prefix has to match the one the service
   * puts on its broadcasts.
   */
  private static final String ACTION = "com.quarero.hotwordchangerfree.service.action.";

  /**
   * The event carries only its type and a package name, so the expected broadcasts can depend on
   * nothing else.
   */
  private static AccessibilityEvent windowOf(String packageName) {
    AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    event.setPackageName(packageName);
    return event;
  }

  @Test
  public void stopsListeningWhileAnAppThatRecordsIsInFront() {
    Application app = RuntimeEnvironment.getApplication();
    // The package name plus "_preferences", with mode 0 (private), is the file that
    // PreferenceManager.getDefaultSharedPreferences opens.
    SharedPreferences preferences = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    // "accessibility" starts as true so that reading false after destroy proves the service wrote
    // it.
    preferences.edit().putBoolean("are_we", true).putBoolean("accessibility", true).commit();
    PackageInfo recorder = new PackageInfo();
    recorder.packageName = "org.example.recorder";
    recorder.requestedPermissions = new String[] {Manifest.permission.RECORD_AUDIO};
    // The two arrays are parallel: the flag at index 0 marks the RECORD_AUDIO request at index 0
    // as granted.
    recorder.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
    shadowOf(app.getPackageManager()).installPackage(recorder);
    ResolveInfo home = new ResolveInfo();
    home.activityInfo = new ActivityInfo();
    home.activityInfo.packageName = "org.example.launcher";
    home.activityInfo.name = "org.example.launcher.Home";
    // The launcher becomes the handler of the MAIN/HOME intent; its window is the one after which
    // recording is expected to restart.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);

    ServiceController<MicAccessibilityService> controller =
        Robolectric.buildService(MicAccessibilityService.class).create();
    MicAccessibilityService service = controller.get();
    // create() only runs onCreate, so the connection callback that the system would send on
    // binding is called by hand.
    service.onServiceConnected();
    assertTrue(MicAccessibilityService.isRunning());
    service.onAccessibilityEvent(windowOf("org.example.recorder"));
    service.onAccessibilityEvent(windowOf("org.example.launcher"));
    service.onInterrupt();
    List<String> actions = new ArrayList<>();
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      actions.add(intent.getAction());
    }
    // The expected order is one action per step: the recorder window gives STOP_RECORDING, the
    // launcher window gives START_RECORDING, and onInterrupt gives ALLOW_MIC_SUCKER. Any extra or
    // reordered broadcast fails the test.
    assertEquals(Arrays.asList(ACTION + "STOP_RECORDING", ACTION + "START_RECORDING",
        ACTION + "ALLOW_MIC_SUCKER"), actions);

    controller.destroy();
    assertFalse(MicAccessibilityService.isRunning());
    // The default is true, so a missing key also fails; only an explicit false passes.
    assertFalse(preferences.getBoolean("accessibility", true));
  }
}
