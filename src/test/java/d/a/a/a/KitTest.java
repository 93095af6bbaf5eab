/*
 * Tests the kit base class i with two String kits: Core, and Reports, which names Core in its e_2
 * annotation. Sorting puts Core ahead of Reports. Initialising Core with a host whose executor
 * only collects Runnables shows that no result is delivered until the test runs the first
 * collected Runnable itself, and that the callback then gets c()'s value.
 */
package d.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import d.a.a.a.n.c.e_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KitTest {

    /**
     * c() gives "done", the value expected in the callback. l() gives "core", which appears as the
     * last segment of the kit's files directory in the check below.
     */
    static class Core extends i<String> {
        @Override
        protected String c() {
            return "done";
        }

        @Override
        public String l() {
            return "core";
        }

        @Override
        public String n() {
            return "1.0";
        }
    }

    /**
     * The annotation names Core as a kit that Reports depends on, which is what the sort is
     * expected to follow.
     */
    @e_2(Core.class)
    static class Reports extends i<String> {
        @Override
        protected String c() {
            // Reports is never initialised here, so its null result is never delivered.
            return null;
        }

        @Override
        public String l() {
            return "reports";
        }

        @Override
        public String n() {
            return "1.0";
        }
    }

    @Test
    public void ordersKitsByTheirDependencies() {
        // Reports is placed first so that the sort has to move Core ahead of it. Collections.sort
        // uses the ordering i defines.
        List<i> kits = new ArrayList<>(Arrays.asList(new Reports(), new Core()));
        Collections.sort(kits);
        assertEquals(Core.class, kits.get(0).getClass());
    }

    @Test
    public void runsItsWorkOnTheHostsExecutorAndDeliversTheResult() {
        List<Runnable> queued = new ArrayList<>();
        List<String> results = new ArrayList<>();
        Core kit = new Core();
        // The executor only adds each Runnable to queued, so the test decides when the work runs.
        // The last argument is null.
        kit.a(RuntimeEnvironment.getApplication(), new c_2(queued::add), new f_2<String>() {
            @Override
            public void a(String result) {
                results.add(result);
            }

            @Override
            public void b(Exception exception) {
                results.add(exception.toString());
            }
        }, null);
        // The kit's context keeps its files under ".Fabric/core" inside the application's files
        // directory.
        assertTrue(kit.f().getFilesDir().getPath().endsWith(".Fabric/core"));
        kit.p();
        // Nothing is delivered yet, because the queued work has not run.
        assertTrue(results.isEmpty());
        queued.get(0).run();
        // Exactly one callback happened: a() got c()'s "done", and b() was never called.
        assertEquals(Collections.singletonList("done"), results);
    }
}
