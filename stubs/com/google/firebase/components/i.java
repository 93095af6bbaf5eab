// Stand-in for the component runtime's provider of one component: it builds the instance in l.
package com.google.firebase.components;

final class i {
    private i() {
    }

    static com.google.firebase.e.a_2<Object> a(l runtime, d_2<?> component) {
        return () -> l.createInstance(runtime, component);
    }
}
