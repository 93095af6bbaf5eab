// Stand-in for the measurement delegate type that the measurement API is made with.
package c.a.a.a.c.e;

public interface zc {
}
