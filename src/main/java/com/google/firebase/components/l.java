/*
 * Builds a component runtime. The constructor collects the runtime's own r component, every
 * registrar's components and the extras into one list and passes that list to m.a. It then gives
 * each component its own s built from i.a. The first pass indexes components whose g() is true by
 * each class they list, then checks their required dependencies. The second pass groups the
 * remaining components per class into one shared set provider. Lookups by class read these two
 * maps, and a(boolean) resolves the chosen components before calling d.a().
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class l extends a_2 {

    /**
     * Shared fallback for set lookups on classes that no component lists; it comes from k.a().
     */
    private static final com.google.firebase.e.a_2<Set<Object>> e = k.a();
    private final Map<d_2<?>, s<?>> a = new HashMap<>();
    private final r d;
    private final Map<Class<?>, s<?>> b = new HashMap<>();
    private final Map<Class<?>, s<Set<?>>> c = new HashMap<>();

    public l(Executor executor, Iterable<h> components, d_2<?>... extraComponents) {
        this.d = new r(executor);
        ArrayList list = new ArrayList();
        list.add(d_2.a(d, r.class, com.google.firebase.d.d_2.class, com.google.firebase.d.c_2.class));
        Iterator componentsIterator = components.iterator();
        while (componentsIterator.hasNext()) {
            h componentRegistrar = (h) componentsIterator.next();
            list.addAll(componentRegistrar.getComponents());
        }
        Collections.addAll(list, extraComponents);
        m.a(list);
        for (d_2<?> component : (List<d_2<?>>) list) {
            // One s per component; the same s object is later stored under every class that
            // component lists.
            this.a.put(component, new s<>(i.a(this, component)));
        }
        // a() must run first because its dependency check reads the single-class map it fills; b()
        // only fills the separate set map.
        this.a();
        this.b();
    }

    // Creates the instance of a component through its factory.
    static Object createInstance(l runtime, d_2 component) {
        return component.b().a(new u(component, runtime));
    }

    // Resolves every provider of the set into an unmodifiable set of instances.
    static Set resolveSet(Set providers) {
        Set instances = new HashSet<>();
        for (s provider : (Set<s>) providers) {
            // Instances that are equal to each other collapse into one element of the HashSet.
            instances.add(provider.get());
        }
        return Collections.unmodifiableSet(instances);
    }

    private void a() {
        for (Map.Entry<d_2<?>, s<?>> entry : this.a.entrySet()) {
            d_2 component = entry.getKey();
            if (!component.g()) continue;
            s<?> lazy = entry.getValue();
            for (Class clazz : (Set<Class>) component.c()) {
                // If two indexed components list the same class, the one iterated later replaces
                // the earlier, and HashMap order decides which one that is.
                this.b.put(clazz, lazy);
            }
        }
        // The check runs after the whole map is filled, so a dependency on a component later in
        // iteration order is still found.
        this.c();
    }

    private void b() {
        HashMap hashMap = new HashMap();
        for (Map.Entry<d_2<?>, s<?>> entry : this.a.entrySet()) {
            d_2 component = entry.getKey();
            if (component.g()) continue;
            s<?> lazy = entry.getValue();
            for (Class clazz : (Set<Class>) component.c()) {
                if (!hashMap.containsKey(clazz)) {
                    hashMap.put(clazz, new HashSet());
                }
                ((Set)hashMap.get(clazz)).add(lazy);
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            Set set = (Set)entry.getValue();
            // Each class gets one s over its whole set of providers, so every lookup for that
            // class shares one resolved set.
            this.c.put((Class)entry.getKey(), new s<>(j.a(set)));
        }
    }

    private void c() {
        for (d_2<?> component : a.keySet()) {
            for (n dependency : component.a()) {
                // Dependencies whose c() is false are skipped. Any other dependency whose class
                // has no single-class entry throws t, naming the component and the missing class.
                if (!dependency.c() || b.containsKey(dependency.a())) continue;
                throw new t(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
            }
        }
    }

    public void a(boolean eagerComponents) {
        for (Map.Entry<d_2<?>, s<?>> entry : this.a.entrySet()) {
            d_2 component = entry.getKey();
            s<?> lazy = entry.getValue();
            // A component is resolved when its e() is true, or when its f() is true and the caller
            // asked for eager components.
            if (component.e() || (component.f() && eagerComponents)) {
                lazy.get();
            }
        }
        // Runs only after every selected component has been resolved.
        this.d.a();
    }

    @Override
    public <T> com.google.firebase.e.a_2<T> b(Class<T> clazz) {
        com.google.android.gms.common.internal.p.a(clazz, "Null interface requested.");
        // Returns null for a class that no indexed component lists.
        return (com.google.firebase.e.a_2<T>) this.b.get(clazz);
    }

    @Override
    public <T> com.google.firebase.e.a_2<Set<T>> d(Class<T> clazz) {
        s lazy = this.c.get(clazz);
        if (lazy != null) {
            return lazy;
        }
        // Classes with no set components share the one fallback e rather than getting a new empty
        // provider.
        return (com.google.firebase.e.a_2<Set<T>>) (com.google.firebase.e.a_2) e;
    }

}
