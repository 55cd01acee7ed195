/*
 * Creates WindowInsets.Builder instances, either copying an existing WindowInsets or starting
 * empty; both constructors need API level 29 or higher.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsBuilders {
    public static WindowInsets.Builder createBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static WindowInsets.Builder createBuilder() {
        return new WindowInsets.Builder();
    }
}
