/*
 * Hosts the developer options screen. Before the activity is created, it loads the app's private
 * preferences into the shared Utils object and turns on night mode when Utils reports dark mode.
 * On first creation it sets up the action bar and places DevOptionsFragment as the content. Its
 * menu has a feedback action that passes this activity to Utils to send a log.
 */
package com.quarero.hotwordchangerfree.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;

import com.quarero.hcreborn.R;
import com.quarero.hotwordchangerfree.fragment.DevOptionsFragment;
import com.quarero.hotwordchangerfree.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class DevOptions extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        // The file name is the package name plus "_preferences", e.g. "com.example_preferences".
        SharedPreferences preferences = this.getSharedPreferences((this.getPackageName() + "_preferences"), MODE_PRIVATE);
        Intrinsics.checkExpressionValueIsNotNull(preferences, "getSharedPreferences(pac\u2026s\", Context.MODE_PRIVATE)");
        Utils.INSTANCE.setPreferences(preferences);
        // Night mode is set before super.onCreate so the theme applied during creation already
        // uses it.
        if (Utils.INSTANCE.isDarkModeEnabled(this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        super.onCreate(bundle);
        // A null bundle means first creation. On recreation the fragment manager restores the
        // fragment, so adding it again would stack a second copy.
        if (bundle == null) {
            final ActionBar actionBar = this.getSupportActionBar();
            if (actionBar == null) {
                // A theme without an action bar makes this throw a NullPointerException.
                Intrinsics.throwNpe();
            }
            actionBar.setElevation(0.0F);
            actionBar.setTitle(this.getString(R.string.developer_options));
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, new DevOptionsFragment());
            transaction.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        this.getMenuInflater().inflate(R.menu.menu_dev, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() == R.id.action_feedback) {
            Utils.INSTANCE.sendFeedbackLog(this);
        }

        // Every item, feedback included, still reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }
}
