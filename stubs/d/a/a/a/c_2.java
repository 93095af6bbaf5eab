// Stand-in for the kit host: b() is the executor that runs the kits' work.
package d.a.a.a;

import java.util.concurrent.Executor;

public class c_2 {
    private final Executor a;

    public c_2(Executor executor) {
        this.a = executor;
    }

    public Executor b() {
        return a;
    }
}
