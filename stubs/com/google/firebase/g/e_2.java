// Stand-in for a library version marker: a() its name, b() its version.
package com.google.firebase.g;

public interface e_2 {
    String a();

    String b();
}
