/*
 * Produces a space-separated list of "a()/b()" pairs from version markers. The markers given to
 * the constructor are joined once and stored. Each call to a() then appends the markers the d_2
 * registry holds at that moment.
 */
package com.google.firebase.g;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements g {

    private final d_2 b;
    private final String a;

    c_2(Set<e_2> versionMarkers, d_2 markerRegistry) {
        this.a = a(versionMarkers);
        this.b = markerRegistry;
    }

    // Factory used when the component is created.
    static g create(com.google.firebase.components.e_2 container) {
        return new c_2(container.c(e_2.class), d_2.b());
    }

    /**
     * Markers (x,1) and (y,2) give "x/1 y/2"; an empty set gives an empty string.
     */
    private static String a(Set<e_2> set) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<e_2> iterator;
        e_2 versionMarker;
        iterator = set.iterator();
        while (iterator.hasNext()) {
            versionMarker = iterator.next();
            stringBuilder.append(versionMarker.a());
            stringBuilder.append('/');
            stringBuilder.append(versionMarker.b());
            // The separator is skipped after the last marker, so the result has no trailing space.
            if (!iterator.hasNext()) {
                continue;
            }
            stringBuilder.append(' ');
        }
        return stringBuilder.toString();
    }

    public static com.google.firebase.components.d_2<g> b() {
        com.google.firebase.components.d_2.b_2 componentBuilder = com.google.firebase.components.d_2.a(g.class);
        // The component depends on n.b(e_2.class) and uses b_2.a() as its factory.
        componentBuilder.a(n.b(e_2.class));
        componentBuilder.a(b_2.a());
        return componentBuilder.b();
    }

    @Override
    public String a() {
        // With no registry markers the stored string is returned as is, so no trailing space is
        // added.
        if (this.b.a().isEmpty()) {
            return this.a;
        }
        return this.a.concat(" ").concat(c_2.a(this.b.a()));
    }

}
