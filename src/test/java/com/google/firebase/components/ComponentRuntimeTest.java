/*
 * Exercises l with components described through d_2 builders and handed over by a registrar h. One
 * test expects a value component, a factory that asks its container for Engine, and two Plugin
 * entries to resolve as registered. The other test expects the constructor to throw t when a
 * dependency is missing or two components need each other.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class ComponentRuntimeTest {
    interface Engine {
    }

    interface Car {
        Engine engine();
    }

    interface Plugin {
    }

    /**
     * Runs each task at once on the calling thread, so work handed to the executor has finished
     * before the next assertion.
     */
    private static final Executor DIRECT = Runnable::run;

    @Test
    public void buildsComponentsThroughTheirFactoriesAndDependencies() {
        AtomicInteger carsBuilt = new AtomicInteger();
        Engine engine = new Engine() {
        };
        Plugin first = new Plugin() {
        };
        Plugin second = new Plugin() {
        };
        h registrar = () -> Arrays.asList(
                d_2.a(engine, Engine.class),
                d_2.a(Car.class).a(n.a(Engine.class)).c().a(container -> {
                    // Counts factory calls. The assertions expect exactly one call after
                    // runtime.a(false), and none more when Car is looked up.
                    carsBuilt.incrementAndGet();
                    Engine built = container.a(Engine.class);
                    // The built Car returns the engine its container resolved, so the test can
                    // compare it by identity with the registered instance.
                    return () -> built;
                }).b(),
                d_2.a(Plugin.class).e().a(container -> first).b(),
                d_2.a(Plugin.class).e().a(container -> second).b());
        l runtime = new l(DIRECT, Collections.singletonList(registrar));
        runtime.a(false);
        assertEquals(1, carsBuilt.get());
        assertSame(engine, runtime.a(Car.class).engine());
        assertEquals(1, carsBuilt.get());
        // Both Plugin entries come back together as a set, and a type with no registration is
        // expected to give an empty set rather than an error.
        assertEquals(new HashSet<>(Arrays.asList(first, second)), runtime.c(Plugin.class));
        assertTrue(runtime.c(String.class).isEmpty());
    }

    @Test
    public void rejectsAMissingRequiredDependencyAndACycle() {
        // Car needs Engine, and nothing registers Engine.
        h missing = () -> Collections.singletonList(
                d_2.a(Car.class).a(n.a(Engine.class)).a(container -> null).b());
        assertThrows(t.class, () -> new l(DIRECT, Collections.singletonList(missing)));
        // Car needs Engine and Engine needs Car, and this cycle is expected to fail at
        // construction as well.
        h cycle = () -> Arrays.asList(
                d_2.a(Car.class).a(n.a(Engine.class)).a(container -> null).b(),
                d_2.a(Engine.class).a(n.a(Car.class)).a(container -> null).b());
        assertThrows(t.class, () -> new l(DIRECT, Collections.singletonList(cycle)));
    }
}
