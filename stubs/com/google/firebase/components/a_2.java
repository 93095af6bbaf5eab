// Stand-in for the component runtime's base container: instances through the providers that a
// subclass gives by b and d.
package com.google.firebase.components;

import java.util.Set;

abstract class a_2 implements e_2 {

    @Override
    public <T> T a(Class<T> anInterface) {
        com.google.firebase.e.a_2<T> provider = b(anInterface);
        return provider == null ? null : provider.get();
    }

    @Override
    public <T> Set<T> c(Class<T> anInterface) {
        return d(anInterface).get();
    }
}
