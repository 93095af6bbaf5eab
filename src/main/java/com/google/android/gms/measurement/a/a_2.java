/*
 * Holds no state; its constructor takes a zc value and keeps nothing.
 */
package com.google.android.gms.measurement.a;

import c.a.a.a.c.e.zc;

public class a_2 {

    public a_2(zc delegate) {}

}
