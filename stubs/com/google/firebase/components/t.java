// Stand-in for the component runtime's error: a dependency that is missing, undeclared or in a
// cycle.
package com.google.firebase.components;

public class t extends RuntimeException {
    public t(String message) {
        super(message);
    }
}
