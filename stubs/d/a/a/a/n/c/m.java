// Stand-in for the kit framework's task type.
package d.a.a.a.n.c;

public interface m {
}
