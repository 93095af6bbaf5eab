// Stand-in for the component runtime's provider of a set: the instances of the set's providers.
package com.google.firebase.components;

import java.util.Set;

final class j {
    private j() {
    }

    static com.google.firebase.e.a_2<Set<?>> a(Set<?> providers) {
        return () -> l.resolveSet(providers);
    }
}
