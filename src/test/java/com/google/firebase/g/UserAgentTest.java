/*
 * Checks the string from g's a() for two runtimes. With only the registered marker it is
 * name/version; after another marker is added through d_2.b(), the markers are joined by a space.
 */
package com.google.firebase.g;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.h;
import com.google.firebase.components.l;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class UserAgentTest {

    /**
     * An inline marker whose a() returns the name and b() returns the version.
     */
    private static e_2 marker(String name, String version) {
        return new e_2() {
            @Override
            public String a() {
                return name;
            }

            @Override
            public String b() {
                return version;
            }
        };
    }

    @Test
    public void joinsTheComponentAndRegistryMarkers() {
        e_2 app = marker("app", "1.0");
        h registrar = () -> Arrays.asList(c_2.b(),
                com.google.firebase.components.d_2.a(e_2.class).e().a(container -> app).b());
        l runtime = new l(Runnable::run, Collections.singletonList(registrar));
        assertEquals("app/1.0", runtime.a(g.class).a());

        // Added before the second runtime is built, and expected after the component's marker in
        // its string.
        d_2.b().a(marker("kotlin", "2.2"));
        l withRegistry = new l(Runnable::run, Collections.singletonList(registrar));
        assertEquals("app/1.0 kotlin/2.2", withRegistry.a(g.class).a());
    }
}
