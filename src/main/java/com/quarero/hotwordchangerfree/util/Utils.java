/*
 * Collects helpers used across the app as a singleton. It holds two static, late-set values, a
 * service intent and a SharedPreferences, whose getters throw if read before they are set. It also
 * copies bundled assets to disk, checks whether the accessibility service is enabled, restarts the
 * detection service through a broadcast, builds a feedback e-mail with a logcat dump, and shows a
 * battery-optimisation dialog until it is suppressed. The preferences field is written by
 * setPreferences and also by isDarkModeEnabled, so one of them must run before getPreferences.
 */
package com.quarero.hotwordchangerfree.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.quarero.hcreborn.R;
import com.quarero.hotwordchangerfree.service.HotwordDetectionService;
import com.quarero.hotwordchangerfree.service.MicAccessibilityService;

import core.hotword.engine.assets.config.CreatorUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Utils {
  private Utils() {
  }

  // Recursively copies an asset file or directory to the given destination path.
  private final void copyAssets(final Context context, String assetsSrcDir,
      String assetsDstDir, boolean overwrite) {
    try {
      final AssetManager assetManager  = context.getAssets();
      final String[] files = assetManager.list(assetsSrcDir);
      // AssetManager.list returns an empty array for a plain file, so an empty result is handled
      // as a file to open. An empty directory or a missing path therefore reaches open, which
      // throws an IOException that is caught and printed.
      if (files.length != 0) {
        final File assetsDstFile = new File(assetsDstDir);
        // If the directory cannot be created, its whole subtree is skipped without any report.
        if (!assetsDstFile.exists() && !assetsDstFile.mkdirs()) {
          return;
        }
        for (String file : files) {
          // For example, an asset at jarvis/a/b.bin is copied to a/b.bin under the destination,
          // with subdirectories created on the way down.
          copyAssets(context, assetsSrcDir + "/" + file, new File(assetsDstDir, file).getPath(),
              overwrite);
        }
      } else {
        final File assetsDstFile = new File(assetsDstDir);
        if (assetsDstFile.exists()) {
          // With overwrite false an existing file is kept as it is; with true it is deleted and
          // written again.
          if (!overwrite) {
            return;
          }
          assetsDstFile.delete();
        }
        final InputStream in = context.getAssets().open(assetsSrcDir);
        final OutputStream out = new FileOutputStream(assetsDstFile);
        final byte[] buf = new byte[1024];
        int len;
        // Copies in 1 KB chunks until read returns -1 at the end of the asset.
        while ((len = in.read(buf)) != -1) {
          out.write(buf, 0, len);
        }
        out.flush();
        in.close();
        out.close();
      }
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }

  private final boolean canHandleIntent(final Context context, final Intent intent) {
    try {
      // Returns true only when at least one activity matches the intent. A null context or intent,
      // or any exception from the package manager, gives false.
      return intent != null && context != null
             && context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    .size()
                    > 0;
    } catch (final Exception e) {
      return false;
    }
  }

  public final int getMicrophoneSource(final SharedPreferences sharedPreferences) {
    Intrinsics.checkParameterIsNotNull(sharedPreferences, "sharedPreferences");
    // The source is stored as a string and defaults to "7" when unset. Text that is not numeric
    // makes parseInt throw NumberFormatException.
    return Integer.parseInt(sharedPreferences.getString("microphone", "7"));
  }

  public final Intent getServiceIntent() {
    final Intent intent =
        serviceIntent;
    if (intent == null) {
      // Throws UninitializedPropertyAccessException when setServiceIntent has not been called yet.
      Intrinsics.throwUninitializedPropertyAccessException("myServiceIntent");
    }
    return intent;
  }

  public final void copyJarvisAssets(final Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    // Each call copies the whole "jarvis" asset tree to the CreatorUtils target directory and
    // replaces files already there.
    copyAssets(context, "jarvis", targetDir, true);
  }

  public final void showToast(final Context context, final String string) {
    Intrinsics.checkParameterIsNotNull(string, "string");
    Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
  }

  public final void setServiceIntent(final Intent intent) {
    Intrinsics.checkParameterIsNotNull(intent, "<set-?>");
    serviceIntent = intent;
  }

  public final SharedPreferences getPreferences() {
    final SharedPreferences sharedPreferences =
        preferences;
    if (sharedPreferences == null) {
      Intrinsics.throwUninitializedPropertyAccessException("preferences");
    }
    return sharedPreferences;
  }

  public final void setPreferences(final SharedPreferences sharedPreferences) {
    Intrinsics.checkParameterIsNotNull(sharedPreferences, "<set-?>");
    preferences = sharedPreferences;
  }

  public final boolean isAccessibilityEnabled(final Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    final String compName =
        new ComponentName(context, MicAccessibilityService.class).flattenToString();
    Intrinsics.checkExpressionValueIsNotNull(compName, "compName.flattenToString()");
    final String enabledServices =
        Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
    // The secure setting holds the enabled services as flattened "package/class" names joined by
    // colons. The match is a case-sensitive substring search, and a null setting, meaning no
    // services are enabled, gives false.
    return enabledServices != null && StringsKt.contains(enabledServices, compName, false);
  }

  public final boolean isDarkModeEnabled(final Context context) {
    final SharedPreferences sharedPreferences = context.getSharedPreferences(
        context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context!!.getSharedPrefe…s\", Context.MODE_PRIVATE)");
    // This replaces the shared preferences field as a side effect, so getPreferences works after
    // this call even if setPreferences never ran.
    preferences = sharedPreferences;
    return preferences.getBoolean("darkmode", false);
  }

  public final void restartService(final Context context) {
    try {
      if (context != null) {
        context.stopService(new Intent(context, HotwordDetectionService.class));
      }
      // The service is only stopped here; it starts again only through whichever receiver handles
      // the RESTART_SERVICE action.
      final Intent broadcastIntent =
          new Intent("com.quarero.hotwordchangerfree.service.action.RESTART_SERVICE");
      if (context != null) {
        context.sendBroadcast(broadcastIntent);
      }
    } catch (final Exception e) {
      e.printStackTrace();
      showToast(context, "Unknown error!!\nPlease restart service " +
                         "manually!");
    }
  }

  @android.annotation.SuppressLint("SetWorldReadable")
  public final void sendFeedbackLog(final Context context) {
    final File logFile = new File(context.getExternalCacheDir(),
                                        "/" + context.getPackageName() + "_logs" +
                                        ".logcat");
    // Any earlier dump is removed so the new logcat output starts from an empty file.
    if (logFile.exists()) {
      logFile.delete();
    }
    logFile.setReadable(true, false);
    try {
      // exec returns without waiting. logcat -d writes the log so far to the file in its own
      // process, while the mail client opens, and then exits.
      Runtime.getRuntime().exec("logcat -d -f " + logFile.getAbsolutePath());
    } catch (final IOException e) {
      e.printStackTrace();
    }
    // Appended to the mail body so each report carries the OS release, brand, model and
    // manufacturer.
    String additionalInfo = "\n\n--------------------------------------------------------\n"
                     + "Please don't remove this information & log\n\n Device OS: Android"
                     + " \n Device OS version: " + Build.VERSION.RELEASE + "\n App Version: "
                     + "3.1-pro (55)"
                     + "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL
                     + "\n Device Manufacturer: " + Build.MANUFACTURER;
    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail addresses.
    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
    emailIntent.setData(Uri.parse("mailto:feedback@mail.example"));
    emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                         context.getString(R.string.email_feedback_subject));
    emailIntent.putExtra(Intent.EXTRA_TEXT, additionalInfo);
    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + logFile.getAbsolutePath()));
    context.startActivity(Intent.createChooser(emailIntent,
                                               context.getString(R.string.choose_email_client)));
  }

  public final void showBatteryOptimizationPrompt(final Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    final SharedPreferences preferences = context.getSharedPreferences("ProtectedApps",
                                                                       Context.MODE_PRIVATE);
    // Once skipProtectedAppCheck is true, later calls return at once without checking any intent.
    if (!preferences.getBoolean("skipProtectedAppCheck", false)) {
      final SharedPreferences.Editor editor = preferences.edit();
      boolean promptShown = false;
      // Show the prompt for the first vendor power-manager screen that exists on this device.
      for (Intent intent : CreatorUtils.getProtectedAppsIntents()) {
        // Entries that are null, or that no activity on this device handles, are skipped.
        if (canHandleIntent(context, intent)) {
          final CheckBox checkBox = new MaterialCheckBox(context);
          checkBox.setText(context.getString(R.string.donotshowagain));
          checkBox.setOnCheckedChangeListener(
              new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton compoundButton,
                                                   boolean isChecked) {
                  // The flag is written on every toggle, whichever button later closes the dialog;
                  // unchecking writes false back.
                  editor.putBoolean("skipProtectedAppCheck", isChecked);
                  editor.apply();
                }
              });
          new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
              .setTitle("Disable Battery optimisations")
              .setMessage(context.getString(R.string.app_name)
                 + " needs permission to run in background and function " +
                       "properly.")
              .setView(checkBox)
              .setPositiveButton(  "Settings", new DialogInterface.OnClickListener() {
                 @Override
                 public final void onClick(final DialogInterface dialog,
                                           final int which) {
                   context.startActivity(intent);
                 }
               }).setNegativeButton(R.string.cancel, null).show();
          promptShown = true;
          // Stopping here means at most one dialog is shown for each call.
          break;
        }
      }
      // With no matching vendor screen, the flag is set so the search is not repeated. For
      // example, on a device without any of these activities, the first call stores true and every
      // later call returns immediately.
      if (!promptShown) {
        editor.putBoolean("skipProtectedAppCheck", true);
        editor.apply();
      }
    }
  }

  public static final Utils INSTANCE = new Utils();

  /**
   * Resolved once, when the class is loaded, and reused by every asset copy.
   */
  private final static String targetDir = CreatorUtils.getAssetsTargetDir();

  private final static String TAG = Utils.class.getSimpleName();


  /**
   * Public and static, so code can also assign it directly without going through the setter's null
   * check.
   */
  public static Intent serviceIntent;

  public static SharedPreferences preferences;
}
