// Stand-in for Firebase's TransportRegistrar: its three transport-factory component lambdas (under
// the names the callers use); no transport is made here.
package com.google.firebase.datatransport;

import com.google.firebase.components.ComponentContainer;

public final class TransportRegistrar {

    private TransportRegistrar() {
    }

    public static Object ൔ(ComponentContainer container) {
        return null;
    }

    public static Object ݔ(ComponentContainer container) {
        return null;
    }

    public static Object ರ(ComponentContainer container) {
        return null;
    }
}
