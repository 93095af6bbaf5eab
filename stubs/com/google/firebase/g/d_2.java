// Stand-in for the global registry of version markers that libraries add at run time.
package com.google.firebase.g;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class d_2 {
    private static final d_2 b = new d_2();
    private final Set<e_2> a = new HashSet<>();

    public static d_2 b() {
        return b;
    }

    public synchronized void a(e_2 marker) {
        a.add(marker);
    }

    public synchronized Set<e_2> a() {
        return Collections.unmodifiableSet(new HashSet<>(a));
    }
}
