/*
 * Starts the hotword detection service when a broadcast arrives, but only if the "are_we" flag in
 * the app's default-named preference file is true. On Android O and later it uses
 * startForegroundService, which requires the started service to call startForeground soon
 * afterwards; on older releases it uses startService.
 */
package com.quarero.hotwordchangerfree.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.quarero.hotwordchangerfree.service.HotwordDetectionService;

import kotlin.jvm.internal.Intrinsics;

public final class MyServiceBroadcastReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, final Intent intent) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(intent, "intent");
    final SharedPreferences preferences =
        context.getSharedPreferences(context.getPackageName() + "_preferences",
                                     Context.MODE_PRIVATE);
    // A missing key reads as false, so nothing is started until the flag has been written as true.
    if (preferences.getBoolean("are_we", false)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        context.startForegroundService(new Intent(context, HotwordDetectionService.class));
      } else {
        context.startService(new Intent(context, HotwordDetectionService.class));
      }
    }
  }
}
