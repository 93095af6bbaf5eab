// Stand-in for a kit's initialisation callback: a() gets the result, b() why there is none.
package d.a.a.a;

public interface f_2<T> {
    void a(T result);

    void b(Exception exception);
}
