// Stand-in for the component runtime's dependency: the interface a component needs, either one
// required instance or the set of set components.
package com.google.firebase.components;

public final class n {
    private static final int REQUIRED = 1;
    private static final int SET = 2;

    private final Class<?> a;
    private final int b;

    private n(Class<?> anInterface, int type) {
        this.a = anInterface;
        this.b = type;
    }

    public static n a(Class<?> anInterface) {
        return new n(anInterface, REQUIRED);
    }

    public static n b(Class<?> anInterface) {
        return new n(anInterface, SET);
    }

    public Class<?> a() {
        return a;
    }

    public boolean c() {
        return b == REQUIRED;
    }

    public boolean d() {
        return b == SET;
    }
}
