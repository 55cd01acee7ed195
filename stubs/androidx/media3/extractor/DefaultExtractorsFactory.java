// Stand-in for ExoPlayer's (media3) DefaultExtractorsFactory: only its extractor order table and
// the constructor-supplier type of its extension loader are used.
package androidx.media3.extractor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class DefaultExtractorsFactory {
    public static final int[] DEFAULT_EXTRACTOR_ORDER = new int[0];

    private DefaultExtractorsFactory() {
    }

    public static final class ExtensionLoader {

        public interface ConstructorSupplier {
            Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
        }
    }
}
