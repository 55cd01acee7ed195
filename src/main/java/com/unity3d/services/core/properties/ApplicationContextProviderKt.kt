/*
 * Supplies a Lazy whose caching waits until an application context exists.
 */
@file:JvmName("ApplicationContextProviderKt")

package com.unity3d.services.core.properties

public fun <T> ApplicationContextProvider.gatedLazy(initializer: () -> T): Lazy<T> =
    ContextGatedLazy(this, initializer)
