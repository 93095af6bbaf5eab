package com.quarero.hcreborn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;

import com.quarero.hotwordchangerfree.App;
import com.quarero.hotwordchangerfree.service.HotwordDetectionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

  /** The start: App as Android creates it, then the launcher screen, printed as it shows. */
  @Test
  public void appStartsTheServiceWhenEnabledAndShowsTheSettings() {
    App app = (App) RuntimeEnvironment.getApplication();
    assertNull(shadowOf(app).getNextStartedService());
    app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
        .putBoolean("are_we", true).commit();
    app.onCreate();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(HotwordDetectionService.class.getName(), started.getComponent().getClassName());

    MySettings activity = Robolectric.buildActivity(MySettings.class).setup().get();
    shadowOf(activity.getMainLooper()).idle();
    System.out.println("Screen: " + activity.getTitle());
    Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    for (int i = 0; i < menu.size(); i++) {
      System.out.println("Menu: " + menu.getItem(i).getTitle());
    }
    PreferenceGroup screen = ((PreferenceFragmentCompat) activity.getSupportFragmentManager()
        .findFragmentById(android.R.id.content)).getPreferenceScreen();
    for (int i = 0; i < screen.getPreferenceCount(); i++) {
      Preference preference = screen.getPreference(i);
      System.out.println(preference.getTitle() + ": " + (preference instanceof TwoStatePreference
          ? ((TwoStatePreference) preference).isChecked() : preference.getSummary()));
    }
    assertTrue(screen.getPreferenceCount() > 0);
  }
}
