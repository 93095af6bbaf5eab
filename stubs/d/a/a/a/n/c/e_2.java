// Stand-in for the annotation that names the kits a kit depends on.
package d.a.a.a.n.c;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface e_2 {
    Class<?>[] value();
}
