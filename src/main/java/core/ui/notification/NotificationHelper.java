/*
 * Builds the ongoing, low-importance notification for the foreground service. On Android O and
 * later it first creates the channel that release requires. Creating a channel with an existing id
 * does not add a second one, so calling this on every start keeps a single channel.
 */
package core.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quarero.hcreborn.R;
import com.quarero.hcreborn.ui.MySettings;

public final class NotificationHelper {
  private static final String CHANNEL_ID = "hotword_service";

  private NotificationHelper() {
  }

  /** The foreground service's notification; tapping it opens the settings. */
  public static Notification createNotification(final Context context, final String title,
      final String text) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      context.getSystemService(NotificationManager.class).createNotificationChannel(
          new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
              NotificationManager.IMPORTANCE_LOW));
    }
    // Request code 0 with an equal intent yields the same PendingIntent on each call. Newer
    // Android releases require the mutability flag.
    final PendingIntent openSettings = PendingIntent.getActivity(context, 0,
        new Intent(context, MySettings.class), PendingIntent.FLAG_IMMUTABLE);
    // setOngoing keeps the user from swiping the notification away while the service runs.
    return new NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(title)
        .setContentText(text)
        .setContentIntent(openSettings)
        .setOngoing(true)
        .build();
  }
}
