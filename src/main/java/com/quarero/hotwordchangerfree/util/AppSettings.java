/*
 * Holds read-only accessors for hotword settings. Each reads a string from the preferences held by
 * HotwordDetectionService.Companion and returns a fallback when the key is absent. A separate
 * check reports whether a package is installed. INSTANCE is the only instance, because the
 * constructor is private.
 */
package com.quarero.hotwordchangerfree.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quarero.hotwordchangerfree.service.HotwordDetectionService;

import kotlin.jvm.internal.Intrinsics;

public final class AppSettings {
  private AppSettings() {
  }

  public final String getHotwords() {
    return HotwordDetectionService.Companion.getPreferences().getString("hotwords", "j");
  }

  public final boolean isPackageInstalled(final Context context,
      final String packageName) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(packageName, "packageName");
    try {
      // getApplicationInfo throws NameNotFoundException for a package that is not installed, and
      // that exception becomes false here; any other outcome means true.
      context.getPackageManager().getApplicationInfo(packageName, 0);
      return true;
    } catch (final PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public final String getSensitivity() {
    // Sensitivity and audio gain both fall back to "med" when their keys are unset.
    return HotwordDetectionService.Companion.getPreferences().getString("sensitivit", "med");
  }

  public final String getAudioGain() {
    return HotwordDetectionService.Companion.getPreferences().getString("audiogain", "med");
  }

  public static final AppSettings INSTANCE = new AppSettings();
}
