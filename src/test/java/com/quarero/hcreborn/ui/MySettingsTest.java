/*
 * Robolectric tests of the main settings activity. They cover startup through App with the service
 * enabled, the effect of each switch and of the hotword list, and the menu entries for developer
 * options and rating. Each test builds a fresh MySettings with setup(), which drives it to
 * resumed, and reads the results from the shadows of the activity and the application.
 */
package com.quarero.hcreborn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;

import com.quarero.hcreborn.R;
import com.quarero.hotwordchangerfree.App;
import com.quarero.hotwordchangerfree.service.HotwordDetectionService;
import com.quarero.hotwordchangerfree.ui.DevOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

  /** The start: App as Android creates it, then the launcher screen, printed as it shows. */
  @Test
  public void appStartsTheServiceWhenEnabledAndShowsTheSettings() {
    // Robolectric has already created App before the test stores are_we, so onCreate is called
    // again by hand to see the stored value.
    App app = (App) RuntimeEnvironment.getApplication();
    // No start is queued yet, so the start found below can only come from this onCreate.
    assertNull(shadowOf(app).getNextStartedService());
    app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
        .putBoolean("are_we", true).commit();
    app.onCreate();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(HotwordDetectionService.class.getName(), started.getComponent().getClassName());

    MySettings activity = Robolectric.buildActivity(MySettings.class).setup().get();
    // Runs pending main-thread work so the fragment's preferences are attached before they are
    // printed.
    shadowOf(activity.getMainLooper()).idle();
    System.out.println("Screen: " + activity.getTitle());
    // The menu lives on the toolbar that serves as the action bar.
    Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    for (int i = 0; i < menu.size(); i++) {
      System.out.println("Menu: " + menu.getItem(i).getTitle());
    }
    PreferenceGroup screen = settingsOf(activity).getPreferenceScreen();
    for (int i = 0; i < screen.getPreferenceCount(); i++) {
      Preference preference = screen.getPreference(i);
      // Switches print their checked state and other preferences print their summary.
      System.out.println(preference.getTitle() + ": " + (preference instanceof TwoStatePreference
          ? ((TwoStatePreference) preference).isChecked() : preference.getSummary()));
    }
    assertTrue(screen.getPreferenceCount() > 0);
  }

  /**
   * Expects the settings fragment to be the activity's content view.
   */
  private static PreferenceFragmentCompat settingsOf(MySettings activity) {
    return (PreferenceFragmentCompat) activity.getSupportFragmentManager()
        .findFragmentById(android.R.id.content);
  }

  @Test
  public void settingsTakeEffect() {
    MySettings activity = Robolectric.buildActivity(MySettings.class).setup().get();
    PreferenceFragmentCompat settings = settingsOf(activity);
    // The click turns are_we from false to true, and onPreferenceChange then starts the detection
    // service in the foreground.
    settings.findPreference("are_we").performClick();
    Intent started = shadowOf(activity).getNextStartedService();
    assertEquals(HotwordDetectionService.class.getName(), started.getComponent().getClassName());

    ListPreference hotwords = settings.findPreference("hotwords");
    // callChangeListener runs the listener as a user's choice would, and setValue applies only if
    // it returned true. A hotwords change is expected to stop the service and send
    // RESTART_SERVICE.
    if (hotwords.callChangeListener("c")) {
      hotwords.setValue("c");
    }
    Intent stopped = shadowOf(activity).getNextStoppedService();
    assertEquals(HotwordDetectionService.class.getName(), stopped.getComponent().getClassName());
    assertEquals("com.quarero.hotwordchangerfree.service.action.RESTART_SERVICE",
        shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

    // Turning accessibility on while the app is not enabled there opens the system accessibility
    // settings.
    settings.findPreference("accessibility").performClick();
    assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
        shadowOf(activity).getNextStartedActivity().getAction());

    // A true darkmode value maps to MODE_NIGHT_YES, which is stored globally.
    settings.findPreference("darkmode").performClick();
    assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
  }

  @Test
  public void menuOpensDeveloperOptionsAndRates() {
    MySettings activity = Robolectric.buildActivity(MySettings.class).setup().get();
    shadowOf(activity).clickMenuItem(R.id.dev_options);
    assertEquals(DevOptions.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    shadowOf(activity).clickMenuItem(R.id.rate);
    // With no com.android.vending package installed, rating shows a toast and no dialog.
    assertEquals(activity.getString(R.string.play_store_not_found), ShadowToast.getTextOfLatestToast());

    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    shadowOf(activity.getPackageManager()).installPackage(store);
    shadowOf(activity).clickMenuItem(R.id.rate);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling lets the click's posted work start the activity.
    shadowOf(activity.getMainLooper()).idle();
    Intent rate = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.android.vending", rate.getPackage());
    assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.quarero.hcreborn"), rate.getData());

    shadowOf(activity).clickMenuItem(R.id.rate);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(activity.getMainLooper()).idle();
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
  }
}
