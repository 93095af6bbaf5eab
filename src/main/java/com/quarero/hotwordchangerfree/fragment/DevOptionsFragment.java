package com.quarero.hotwordchangerfree.fragment;

import android.os.Bundle;

import com.quarero.hcreborn.R;

/** The technical settings. A change of microphone or gain restarts the service. */
public final class DevOptionsFragment extends SettingsFragment {

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(R.xml.dev_options, rootKey);
    listenTo("microphone", "audiogain");
  }
}
