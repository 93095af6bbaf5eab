// Stand-in for the component runtime's container, written from its callers: what a component's
// factory takes its dependencies from, one instance by interface or the set of set components.
package com.google.firebase.components;

import java.util.Set;

public interface e_2 {
    <T> T a(Class<T> anInterface);

    <T> Set<T> c(Class<T> anInterface);

    <T> com.google.firebase.e.a_2<T> b(Class<T> anInterface);

    <T> com.google.firebase.e.a_2<Set<T>> d(Class<T> anInterface);
}
