// Stand-in for the event subscriber type, under which the component runtime registers its bus.
package com.google.firebase.d;

public interface d_2 {
}
