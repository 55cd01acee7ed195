// Stand-in for Google Play services' IObjectWrapper: only Stub.asInterface is used.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    abstract class Stub {

        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // Remote binders give null here; the library returns a proxy.
            return local instanceof IObjectWrapper ? (IObjectWrapper) local : null;
        }
    }
}
