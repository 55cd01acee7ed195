/*
 * Accepts directory entries whose names start with the stored prefix, compared case-sensitively;
 * the directory argument is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilenameFilter implements FilenameFilter {
    public final String prefix_;

    public PrefixFilenameFilter(String prefix) {
        this.prefix_ = prefix;
    }

    @Override
    public boolean accept(File file, String name) {
        return name.startsWith(prefix_);
    }
}
