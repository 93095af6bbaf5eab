// Stand-in for the kit's id provider type.
package d.a.a.a.n.b;

public interface s {
}
