// Stand-in for the event publisher type, under which the component runtime registers its bus.
package com.google.firebase.d;

public interface c_2 {
}
