// Stand-in for the component runtime's factory type: makes a component's instance from the
// container of its declared dependencies.
package com.google.firebase.components;

public interface f<T> {
    T a(e_2 container);
}
