/*
 * Settings screen. onCreate loads the app's private preferences into Utils and switches to night
 * mode if it is enabled. It adds SettingsFragment on first creation only. The options menu opens
 * DevOptions, or, for the rate item, asks whether the user enjoys the app. "Yes" opens the Play
 * Store listing and "No" sends a feedback log; a toast appears instead when the Play Store is not
 * installed.
 */
package com.quarero.hcreborn.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.quarero.hcreborn.R;
import com.quarero.hotwordchangerfree.fragment.SettingsFragment;
import com.quarero.hotwordchangerfree.ui.DevOptions;
import com.quarero.hotwordchangerfree.util.AppSettings;
import com.quarero.hotwordchangerfree.util.Utils;

public final class MySettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences must be set in Utils before the dark-mode check below reads them.
        SharedPreferences preferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        Utils.INSTANCE.setPreferences(preferences);
        // The night mode is set before super.onCreate, so the delegate applies it while this
        // activity is being created.
        if (Utils.INSTANCE.isDarkModeEnabled(this)) {
            // switch the app to night mode
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); }
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the fragment manager restores the fragment itself;
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, new SettingsFragment());
            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.dev_options:
                startActivity(new Intent(this, DevOptions.class));
                break;
            case R.id.rate:
                // Without the Play Store, the intent pinned to its package would have no activity
                // to open.
                if (AppSettings.INSTANCE.isPackageInstalled(this, "com.android.vending")) {
                    final Intent rateIntent = new Intent("android.intent.action.VIEW");
                    rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    // Pinning the package makes the listing open in the Play Store app rather than
                    // in a browser.
                    rateIntent.setPackage("com.android.vending");
                    new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                            .setTitle("Are you enjoying Hotword Changer?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    startActivity(rateIntent);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    Utils.INSTANCE.sendFeedbackLog(MySettings.this);
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(this, getString(R.string.play_store_not_found), Toast.LENGTH_SHORT).show();
                }
        }
        // Every item, handled or not, also goes to the superclass, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

}
