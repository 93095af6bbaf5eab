// Stand-in for the factory of the user-agent publisher's component: c_2 made from its container.
package com.google.firebase.g;

final class b_2 {
    private b_2() {
    }

    static com.google.firebase.components.f<g> a() {
        return c_2::create;
    }
}
