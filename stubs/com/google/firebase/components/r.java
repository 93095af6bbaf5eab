// Stand-in for the component runtime's event bus, registered under the event types. Nothing in
// this program publishes events, so there is nothing to queue before a() or to deliver after it.
package com.google.firebase.components;

import java.util.concurrent.Executor;

class r implements com.google.firebase.d.d_2, com.google.firebase.d.c_2 {

    r(Executor executor) {
    }

    void a() {
    }
}
