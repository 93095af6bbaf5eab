// Stand-in for a kit's context: the base context with the kit's files kept under its own path.
package d.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

class d_2 extends ContextWrapper {
    private final String a;

    d_2(Context base, String componentName, String componentPath) {
        super(base);
        this.a = componentPath;
    }

    @Override
    public File getFilesDir() {
        return new File(super.getFilesDir(), a);
    }
}
