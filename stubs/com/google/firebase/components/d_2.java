// Stand-in for the component runtime's component: the interfaces it provides, its dependencies,
// its factory, when it is built (lazily, always eagerly, or eagerly in the default app) and
// whether it is one value or a member of a set.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class d_2<T> {
    private static final int ALWAYS_EAGER = 1;
    private static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> a;
    private final Set<n> b;
    private final f<T> c;
    private final int d;
    private final boolean e;

    private d_2(Set<Class<? super T>> interfaces, Set<n> dependencies, f<T> factory,
                int instantiation, boolean intoSet) {
        this.a = Collections.unmodifiableSet(interfaces);
        this.b = Collections.unmodifiableSet(dependencies);
        this.c = factory;
        this.d = instantiation;
        this.e = intoSet;
    }

    public Set<n> a() {
        return b;
    }

    public f<T> b() {
        return c;
    }

    public Set<Class<? super T>> c() {
        return a;
    }

    public boolean e() {
        return d == ALWAYS_EAGER;
    }

    public boolean f() {
        return d == EAGER_IN_DEFAULT_APP;
    }

    public boolean g() {
        return !e;
    }

    @SafeVarargs
    public static <T> b_2<T> a(Class<T> anInterface, Class<? super T>... additionalInterfaces) {
        return new b_2<>(anInterface, additionalInterfaces);
    }

    @SafeVarargs
    public static <T> d_2<T> a(T instance, Class<T> anInterface,
                               Class<? super T>... additionalInterfaces) {
        return a(anInterface, additionalInterfaces).a(container -> instance).b();
    }

    @Override
    public String toString() {
        return "Component<" + a + ">";
    }

    public static final class b_2<T> {
        private final Set<Class<? super T>> a = new HashSet<>();
        private final Set<n> b = new HashSet<>();
        private f<T> c;
        private int d;
        private boolean e;

        private b_2(Class<T> anInterface, Class<? super T>[] additionalInterfaces) {
            a.add(anInterface);
            a.addAll(Arrays.asList(additionalInterfaces));
        }

        /**
         * This accepts a dependency on an interface the component itself provides; the library's
         * builder rejects it.
         */
        public b_2<T> a(n dependency) {
            b.add(dependency);
            return this;
        }

        public b_2<T> a(f<T> factory) {
            c = factory;
            return this;
        }

        /**
         * Setting the instantiation twice is allowed here; the library's builder rejects that.
         */
        public b_2<T> c() {
            d = ALWAYS_EAGER;
            return this;
        }

        public b_2<T> d() {
            d = EAGER_IN_DEFAULT_APP;
            return this;
        }

        public b_2<T> e() {
            e = true;
            return this;
        }

        /**
         * This builds even with a null factory; the library's builder throws instead.
         */
        public d_2<T> b() {
            return new d_2<>(a, b, c, d, e);
        }
    }
}
