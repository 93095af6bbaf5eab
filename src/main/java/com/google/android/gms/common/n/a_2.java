/*
 * Keeps one lazily created instance that routes service binds and unbinds through a Context. The
 * four-argument bind passes the calling context's class name on to the five-argument form. That
 * form returns false without binding when the intent names a component whose package d_2.c reports
 * true for. Otherwise it returns the result of Context.bindService, and unbinding goes straight to
 * Context.unbindService.
 */
package com.google.android.gms.common.n;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.google.android.gms.common.util.d_2;

public class a_2 {

    private static volatile a_2 b;

    private static final Object a;

    private a_2() {
    }

    static {
        a = new Object();
    }

    public static a_2 a() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second check under the lock stops two racing threads from each creating an instance.
        if (b == null) {
            synchronized (a) {
                if (b == null) {
                    b = new a_2();
                }

            }
        }
        return b;
    }

    public boolean a(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        return this.a(context, context.getClass().getName(), intent, serviceConnection, flags);
    }

    @SuppressLint("UntrackedBindService")
    public void a(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    public final boolean a(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int flags) {
        ComponentName componentName = intent.getComponent();
        // Without an explicit component the bind goes ahead unchecked.
        if (componentName != null && d_2.c(context, componentName.getPackageName())) {
            // A refused bind never reaches Context.bindService, so the connection gets no
            // callbacks.
            return false;
        }
        return context.bindService(intent, serviceConnection, flags);
    }

}
