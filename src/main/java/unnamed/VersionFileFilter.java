/*
 * Accepts exactly the files that vd.a returns true for.
 */
package unnamed;

import com.inmobi.media.vd;

import java.io.File;
import java.io.FileFilter;

public final class VersionFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return vd.a(file);
    }
}
