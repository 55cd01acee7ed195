// Stand-in for Firebase's Lazy: computes the provider's value once, on first get().
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public class Lazy<T> implements Provider<T> {
    private Provider<T> provider;
    private volatile T instance;

    public Lazy(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized T get() {
        if (provider != null) {
            instance = provider.get();
            provider = null;
        }
        return instance;
    }
}
