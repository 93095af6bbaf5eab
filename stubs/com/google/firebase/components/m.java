// Stand-in for the component runtime's dependency check: a component may not depend, directly or
// through others, on what it provides.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class m {
    private m() {
    }

    static void a(List<d_2<?>> components) {
        Map<Class<?>, List<d_2<?>>> providers = new HashMap<>();
        for (d_2<?> component : components) {
            for (Class<?> anInterface : component.c()) {
                if (!providers.containsKey(anInterface)) {
                    providers.put(anInterface, new ArrayList<>());
                }
                // Several components may provide one interface here, whereas the library's check
                // throws when a non-set interface has more than one provider.
                providers.get(anInterface).add(component);
            }
        }
        Set<d_2<?>> checked = new HashSet<>();
        for (d_2<?> component : components) {
            a(component, providers, new HashSet<>(), checked);
        }
    }

    private static void a(d_2<?> component, Map<Class<?>, List<d_2<?>>> providers,
                          Set<d_2<?>> path, Set<d_2<?>> checked) {
        if (checked.contains(component)) {
            return;
        }
        if (!path.add(component)) {
            throw new t("Dependency cycle detected: " + path);
        }
        for (n dependency : component.a()) {
            List<d_2<?>> dependencies = providers.get(dependency.a());
            if (dependencies != null) {
                for (d_2<?> provider : dependencies) {
                    a(provider, providers, path, checked);
                }
            }
        }
        path.remove(component);
        checked.add(component);
    }
}
