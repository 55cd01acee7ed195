// Stand-in for Firebase's Deferred: only its DeferredHandler callback type is used.
package com.google.firebase.inject;

public interface Deferred<T> {

    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
