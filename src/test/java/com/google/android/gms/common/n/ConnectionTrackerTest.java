/*
 * Checks, under Robolectric, the bind and unbind calls reached through a_2.a(). A bind to a
 * package flagged as stopped must return false and leave no bound connection. A bind to a package
 * name that is not installed must return true and be recorded. The two-argument call must then
 * record the same connection as unbound.
 */
package com.google.android.gms.common.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {

    @Test
    public void bindsRefusesAStoppedPackageAndUnbinds() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "org.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // FLAG_STOPPED marks the package as force-stopped, which is the case the first bind is
        // expected to refuse.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        // The callbacks stay empty because the shadow records only the object's identity.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        assertFalse(a_2.a().a(app, new Intent().setComponent(
                new ComponentName(stopped.packageName, "org.example.stopped.Service")),
                connection, Context.BIND_AUTO_CREATE));
        // Shows that the refusal happened before any bind reached the shadow application.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // org.example.running is never installed, yet this bind is expected to succeed, so only
        // the installed stopped package is refused.
        assertTrue(a_2.a().a(app, new Intent().setComponent(
                new ComponentName("org.example.running", "org.example.running.Service")),
                connection, Context.BIND_AUTO_CREATE));
        assertEquals(Collections.singletonList(connection), shadowOf(app).getBoundServiceConnections());
        a_2.a().a(app, connection);
        // The identical connection object must now be listed as unbound.
        assertEquals(Collections.singletonList(connection), shadowOf(app).getUnboundServiceConnections());
    }
}
