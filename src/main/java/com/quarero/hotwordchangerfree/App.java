/*
 * Application entry point. At process start it loads the app's private preferences into Utils and
 * caches the "are_we" and "analytics" flags in static fields. It starts HotwordDetectionService
 * when the first flag is set.
 */
package com.quarero.hotwordchangerfree;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.quarero.hotwordchangerfree.service.HotwordDetectionService;
import com.quarero.hotwordchangerfree.util.Utils;

public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences preferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        Utils.INSTANCE.setPreferences(preferences);
        // Both flags default to false when their key has never been written.
        foregroundServiceEnabled = Utils.INSTANCE.getPreferences().getBoolean("are_we", false);
        analyticsEnabled = Utils.INSTANCE.getPreferences().getBoolean("analytics", false);
        startHotwordService();
    }

    private void startHotwordService() {
        // The intent is stored in Utils whether or not the service starts.
        Utils.INSTANCE.setServiceIntent(new Intent(this, HotwordDetectionService.class));
        // The service is only started when the user has enabled it.
        if (foregroundServiceEnabled) {
            // From Android 8.0 a background-started service must use startForegroundService and
            // then call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Utils.INSTANCE.getServiceIntent());
            } else {
                startService(Utils.INSTANCE.getServiceIntent());
            }
        }
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Reads the same static flag that onCreate sets.
         */
        public final boolean isAnalyticsEnabled() {
            return App.isAnalyticsEnabled();
        }

    }

    /**
     * Written only in onCreate, so it stays false until the application has been created.
     */
    private static boolean foregroundServiceEnabled;

    private static boolean analyticsEnabled = false;

    public static final Companion Companion = new Companion();

    public static final boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

}
