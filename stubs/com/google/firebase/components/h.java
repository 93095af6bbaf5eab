// Stand-in for the component runtime's registrar type: a library's list of components.
package com.google.firebase.components;

import java.util.List;

public interface h {
    List<d_2<?>> getComponents();
}
