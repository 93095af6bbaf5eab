/*
 * Builds the main settings screen and acts on the keys it registers. onCreatePreferences inflates
 * the screen, then listenTo makes this fragment the change listener of each named preference.
 * onPreferenceChange then starts or stops the service, switches night mode, opens the
 * accessibility screen, or restarts the service for any other key. Subclasses reuse the same
 * listener by calling listenTo with their own keys after inflating their own resource.
 */
package com.quarero.hotwordchangerfree.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.quarero.hcreborn.R;
import com.quarero.hotwordchangerfree.util.Utils;

public class SettingsFragment extends PreferenceFragmentCompat
    implements Preference.OnPreferenceChangeListener {

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.settings, rootKey);
    listenTo("are_we", "hotwords", "sensitivit", "detection", "darkmode", "accessibility");
  }

  /**
   * Must run after setPreferencesFromResource, because findPreference returns null for a key the
   * inflated screen lacks, and the call on it would then throw.
   */
  protected final void listenTo(String... keys) {
    for (String key : keys) {
      findPreference(key).setOnPreferenceChangeListener(this);
    }
  }

  /**
   * Runs before the new value is stored. The service reads its settings when it starts again,
   * which the restart broadcast makes happen later.
   */
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    final Context context = requireContext();
    // Keys without a case of their own reach the default and restart the service: hotwords,
    // sensitivit and detection here, and microphone and audiogain in the developer screen.
    switch (preference.getKey()) {
      case "are_we":
        if ((Boolean) newValue) {
          ContextCompat.startForegroundService(context, Utils.INSTANCE.getServiceIntent());
          Utils.INSTANCE.showBatteryOptimizationPrompt(context);
        } else {
          context.stopService(Utils.INSTANCE.getServiceIntent());
        }
        break;
      case "darkmode":
        // Recreates the started activities in the new mode.
        AppCompatDelegate.setDefaultNightMode((Boolean) newValue
            ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        break;
      case "accessibility":
        // Opens the system screen only when the switch turns on and accessibility is not yet
        // enabled; turning it off does nothing here.
        if ((Boolean) newValue && !Utils.INSTANCE.isAccessibilityEnabled(context)) {
          startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
        break;
      default:
        Utils.INSTANCE.restartService(context);
    }
    // Returning true lets the preference store the new value after these side effects have run.
    return true;
  }
}
