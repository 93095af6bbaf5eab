/*
 * Watches foreground window changes and answers each one with a broadcast saying whether recording
 * may run. When the system connects the service, it sets its own event filter and fills a static
 * list of installed packages that hold RECORD_AUDIO. While the "are_we" flag is set, each later
 * window-state event is checked against that list and answered with STOP_RECORDING or
 * START_RECORDING. A static connected flag, read through isRunning or the Companion, reports
 * whether the service is bound. onDestroy clears that flag and stores "accessibility" as false.
 */
package com.quarero.hotwordchangerfree.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.accessibility.AccessibilityEvent;

import com.quarero.hotwordchangerfree.util.Utils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class MicAccessibilityService extends AccessibilityService {
  @Override
  public void onAccessibilityEvent(AccessibilityEvent event) {
    // The only event type requested in configureServiceInfo.
    if (event != null && event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
      // The preference file is read again on each event and stored in the shared Utils holder, so
      // Utils.getPreferences has a value once any event has arrived here.
      final SharedPreferences preferences = getSharedPreferences( getPackageName() + "_preferences",
          Context.MODE_PRIVATE);
      Intrinsics.checkExpressionValueIsNotNull(preferences, "getSharedPreferences(pac…s\", Context.MODE_PRIVATE)");
      Utils.INSTANCE.setPreferences(preferences);
      if (Utils.INSTANCE.getPreferences().getBoolean("are_we", false)) {
        updateRecordingState(event);
      }
    }
  }

  @Override
  protected void onServiceConnected() {
    // This is set first so that isRunning reports true as soon as the system binds the service.
    connected = true;
    configureServiceInfo();
    // The list is filled only here, so packages installed later are seen only after the service
    // reconnects. The list is static and nothing shown clears it, so a reconnect appends
    // duplicates, which the contains check tolerates.
    collectAudioPackages();
  }

  @Override
  public void onInterrupt() {
    // An interruption is reported with its own action, separate from the START and STOP recording
    // actions.
    broadcastAction("com.quarero.hotwordchangerfree.service.action.ALLOW_MIC_SUCKER");
  }

  @Override
  public void onDestroy() {
    connected = false;
    final SharedPreferences.Editor editor = getSharedPreferences(getPackageName() +
        "_preferences", Context.MODE_PRIVATE).edit();
    // apply writes in the background, so the change may not be on disk yet when onDestroy returns.
    editor.putBoolean("accessibility", false).apply();
  }

  // Stops recording while an app able to record audio is in the foreground,
  // except for system UI, settings and the launcher.
  private final void updateRecordingState(AccessibilityEvent event) {
    // System UI, settings and the current launcher may themselves hold RECORD_AUDIO, so they are
    // excluded. For example, an app holding RECORD_AUDIO coming to the front gives STOP, and
    // returning to the launcher gives START. The home package is resolved again on every event.
    broadcastAction(CollectionsKt.contains(audioPackages, event.getPackageName())
                    && !Intrinsics.areEqual(event.getPackageName(), "com.android.systemui")
                    && !Intrinsics.areEqual(event.getPackageName(), "com.android.settings")
                    && !Intrinsics.areEqual(event.getPackageName(), getHomePackage())
                    ? "com.quarero.hotwordchangerfree.service.action.STOP_RECORDING"
                    : "com.quarero.hotwordchangerfree.service.action.START_RECORDING");
  }

  private final void collectAudioPackages() {
    // Flags 0 asks for basic package info only. The list includes this app too if it holds
    // RECORD_AUDIO.
    final List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
    for (PackageInfo packageInfo : packages) {
      // Only packages whose RECORD_AUDIO permission is currently granted are counted, not those
      // that merely request it.
      if (getPackageManager().checkPermission("android.permission.RECORD_AUDIO", packageInfo.packageName)
          == PackageManager.PERMISSION_GRANTED) {
        audioPackages.add(packageInfo.packageName);
      }
    }
  }

  private final String getHomePackage() {
    final Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.HOME");
    final ResolveInfo resolveInfo =
        getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    // When no home activity resolves, this throws a NullPointerException, which propagates out of
    // onAccessibilityEvent.
    if (resolveInfo == null) {
      Intrinsics.throwNpe();
    }
    return resolveInfo.activityInfo.packageName;
  }

  private final void configureServiceInfo() {
    final AccessibilityServiceInfo info = new AccessibilityServiceInfo();
    // Only window-state changes are delivered. A timeout of 0 passes on every event without
    // batching, and null packageNames means events come from all packages.
    info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
    info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
    info.notificationTimeout = 0L;
    info.packageNames = null;
    setServiceInfo(info);
  }

  private final void broadcastAction(String action) {
    sendBroadcast(new Intent(action));
  }

  public static final boolean isRunning() {
    return connected;
  }

  public static final MicAccessibilityService.Companion Companion =
      new MicAccessibilityService.Companion();

  /**
   * Shared by every instance because it is static, and filled only by collectAudioPackages.
   */
  private static final ArrayList<String> audioPackages = new ArrayList<>();

  private static boolean connected;

  /**
   * The private constructor means the Companion field holds the only instance; its isRunning reads
   * the same static flag.
   */
  public static final class Companion {
    private Companion() {
    }

    public final boolean isRunning() {
      return MicAccessibilityService.isRunning();
    }
  }
}
