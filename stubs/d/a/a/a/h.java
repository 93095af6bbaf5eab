// Stand-in for a kit's initialisation task: q() decides whether it runs, c() is the work, run on
// the given executor, a(result) takes its result and b(result) a cancelled run's.
package d.a.a.a;

import d.a.a.a.n.c.m;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

class h<Result> implements m {
    private final i<Result> a;
    private final Collection<m> b = new ArrayList<>();

    h(i<Result> kit) {
        this.a = kit;
    }

    Collection<m> b() {
        return b;
    }

    void a(Executor executor, Void... params) {
        if (!a.q()) {
            a.b((Result) null);
            a.e.b(new CancellationException(a.n() + " did not start"));
            return;
        }
        executor.execute(() -> {
            Result result = a.c();
            a.a(result);
            a.e.a(result);
        });
    }
}
