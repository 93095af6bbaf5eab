package core.hotword.engine.assets.config;

import android.content.ComponentName;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CreatorUtils {
  private CreatorUtils() {
  }

  /**
   * Where the hotword models are copied, ending in a separator. Android points java.io.tmpdir at
   * the app's cache folder before the application starts, so no Context is needed.
   */
  public static String getAssetsTargetDir() {
    return new File(System.getProperty("java.io.tmpdir"), "jarvis").getPath() + File.separator;
  }

  /** Phone makers' screens that let an app run in the background. */
  public static List<Intent> getProtectedAppsIntents() {
    final String[][] screens = {
        {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
        {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
        {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
        {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
        {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
        {"com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"},
    };
    final List<Intent> intents = new ArrayList<>();
    for (String[] screen : screens) {
      intents.add(new Intent().setComponent(new ComponentName(screen[0], screen[1])));
    }
    return intents;
  }
}
