// Stand-in for the component runtime's lazy provider: asks its provider once, on the first get.
package com.google.firebase.components;

final class s<T> implements com.google.firebase.e.a_2<T> {
    private com.google.firebase.e.a_2<T> a;
    private T b;

    s(com.google.firebase.e.a_2<T> provider) {
        this.a = provider;
    }

    @Override
    public synchronized T get() {
        if (a != null) {
            b = a.get();
            a = null;
        }
        return b;
    }
}
