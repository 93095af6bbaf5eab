// Stand-in for the services library's argument checks: a(value, text) is the null check.
package com.google.android.gms.common.internal;

public final class p {
    private p() {
    }

    public static <T> T a(T value, Object text) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(text));
        }
        return value;
    }
}
