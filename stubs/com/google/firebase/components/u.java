// Stand-in for the container that one component's factory sees: only the dependencies that the
// component declared.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/**
 * Passes single and set lookups to the wrapped container only for declared interfaces; others
 * throw t.
 */
final class u extends a_2 {
    private final Set<Class<?>> a = new HashSet<>();
    private final Set<Class<?>> b = new HashSet<>();
    private final e_2 c;

    u(d_2<?> component, e_2 container) {
        for (n dependency : component.a()) {
            (dependency.d() ? b : a).add(dependency.a());
        }
        this.c = container;
    }

    @Override
    public <T> com.google.firebase.e.a_2<T> b(Class<T> anInterface) {
        if (!a.contains(anInterface)) {
            throw new t("Undeclared dependency: " + anInterface);
        }
        return c.b(anInterface);
    }

    @Override
    public <T> com.google.firebase.e.a_2<Set<T>> d(Class<T> anInterface) {
        if (!b.contains(anInterface)) {
            throw new t("Undeclared set dependency: " + anInterface);
        }
        return c.d(anInterface);
    }
}
