/*
 * Abstract base for a unit that produces a Result and can be ordered against others. An optional
 * e_2 annotation, read in the constructor, lists classes it depends on, and compareTo orders
 * instances by it. a(...) must supply the host, context, callback and id provider before p()
 * starts c with the host's b() value.
 */
package d.a.a.a;

import android.content.Context;

import d.a.a.a.n.b.s;
import d.a.a.a.n.c.e_2;
import d.a.a.a.n.c.m;

import java.io.File;
import java.util.Collection;

public abstract class i<Result> implements Comparable<i> {
    final e_2 g;
    Context context;
    c_2 b;
    f_2<Result> e;
    h<Result> c = new h<>(this);
    s f;

    public i() {
        // This is null when the class lacks the annotation, and o() tests for that.
        this.g = this.getClass().getAnnotation(e_2.class);
    }

    // Dependents sort after what they depend on, annotated ones after plain ones.
    @Override
    public int compareTo(final i another) {
        if (this.b(another)) {
            return 1;
        }
        if (another.b(this)) {
            return -1;
        }
        if (this.o() && !another.o()) {
            return 1;
        }
        if (!this.o() && another.o()) {
            return -1;
        }
        return 0;
    }

    void a(final Context context, final c_2 host, final f_2<Result> callback, final s idProvider) {
        this.b = host;
        // The given context is kept only inside a d_2 built from l() and the path from m().
        this.context = new d_2(context, this.l(), this.m());
        this.e = callback;
        this.f = idProvider;
    }

    protected void a(Result result) {}

    protected void b(Result result) {}

    protected boolean q() {
        return true;
    }

    boolean b(final i other) {
        if (this.o()) {
            // Another instance whose class is any listed class, or a subclass of one, counts as a
            // dependency.
            for (final Class clazz : this.g.value()) {
                if (clazz.isAssignableFrom(other.getClass())) {
                    return true;
                }
            }
        }
        return false;
    }

    protected abstract Result c();

    public Context f() {
        return this.context;
    }

    protected Collection<m> i() {
        return this.c.b();
    }

    public c_2 j() {
        return this.b;
    }

    protected s k() {
        return this.f;
    }

    public abstract String l();

    public String m() {
        // For l() returning "x" with '/' as separator, this yields ".Fabric/x".
        return ".Fabric" + File.separator + this.l();
    }

    public abstract String n();

    boolean o() {
        return this.g != null;
    }

    final void p() {
        // This reads the host stored by a(...), so calling it before a(...) throws
        // NullPointerException.
        this.c.a(this.b.b(), new Void[]{null});
    }
}
