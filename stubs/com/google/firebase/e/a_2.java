// Stand-in for the component runtime's provider type.
package com.google.firebase.e;

public interface a_2<T> {
    T get();
}
