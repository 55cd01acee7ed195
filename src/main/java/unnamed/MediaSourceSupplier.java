/*
 * Supplies the result of DefaultMediaSourceFactory.х for the held Class and DataSource.Factory
 * each time get is called.
 */
package unnamed;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import com.google.common.base.Supplier;

public final class MediaSourceSupplier implements Supplier {

public final int mode;
public final DataSource.Factory factory;
public final Class type;

public MediaSourceSupplier(Class cls, DataSource.Factory factory, int i) {
    this.mode = i;
    this.type = cls;
    this.factory = factory;
}

@Override
public final Object get() {
    // All three branches make the same call with the same arguments, so mode does not change the
    // result. Nothing is cached, so each get repeats the call.
    switch (this.mode) {
        case 0:
            return DefaultMediaSourceFactory.х(this.type, this.factory);
        case 1:
            return DefaultMediaSourceFactory.х(this.type, this.factory);
        default:
            return DefaultMediaSourceFactory.х(this.type, this.factory);
    }
}
}
