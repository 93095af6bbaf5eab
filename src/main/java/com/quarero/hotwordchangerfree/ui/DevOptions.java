package com.quarero.hotwordchangerfree.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;

import com.quarero.hcreborn.R;
import com.quarero.hotwordchangerfree.fragment.DevOptionsFragment;
import com.quarero.hotwordchangerfree.util.Utils;

import e.f.a.c_2;

public final class DevOptions extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        Utils utils = Utils.INSTANCE;
        // The file name is the package name plus "_preferences", the name the preference framework
        // uses by default, so the settings fragment reads the same store.
        SharedPreferences preferences = this.getSharedPreferences((this.getPackageName() + "_preferences"), MODE_PRIVATE);
        c_2.a(preferences, "getSharedPreferences(pac\u2026s\", Context.MODE_PRIVATE)");
        utils.setPreferences(preferences);
        // Night mode is set before super.onCreate so the theme applies when the activity is first
        // built.
        if (Utils.INSTANCE.isDarkMode(this)) {
            AppCompatDelegate.setDefaultNightMode(2);
        }
        super.onCreate(bundle);
        // A saved state means the fragment manager restores the fragment itself, so adding it
        // again would stack a duplicate.
        if (bundle == null) {
            ActionBar actionBar;
            actionBar = this.getSupportActionBar();
            // A theme without an action bar ends here with a NullPointerException.
            if (actionBar == null) {
                c_2.a();
                throw null;
            }

            c_2.a(actionBar, "supportActionBar!!");
            actionBar.setElevation(0.0F);
            actionBar = this.getSupportActionBar();
            if (actionBar == null) {
                c_2.a();
                throw null;
            }

            c_2.a(actionBar, "supportActionBar!!");
            actionBar.a(this.getString(R.string.developer_options));
            FragmentTransaction transaction = this.g().a();
            // The fragment fills the window's root content view, so no layout is inflated.
            transaction.a(android.R.id.content, new DevOptionsFragment());
            transaction.a();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        c_2.b(menu, "menu");
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.menu_dev, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        c_2.b(item, "item");
        if (item.getItemId() == R.id.action_feedback) {
            Utils.INSTANCE.sendFeedback(this);
        }

        return super.onOptionsItemSelected(item);
    }
}
