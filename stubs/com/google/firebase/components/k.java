// Stand-in for the component runtime's provider of the empty set, for interfaces without set
// components.
package com.google.firebase.components;

import java.util.Collections;
import java.util.Set;

final class k {
    private k() {
    }

    static com.google.firebase.e.a_2<Set<Object>> a() {
        return Collections::emptySet;
    }
}
