package com.unity3d.services.core.properties

internal class ContextGatedLazy<T>(
        private val contextProvider: ApplicationContextProvider,
        private val initializer: () -> T
) : Lazy<T> {
    /**
     * Once this is initialized, the cached value is always returned, even if the context later
     * goes away.
     */
    private val delegate: Lazy<T> = lazy(initializer)

    // Without an application context the value is computed on every access and not cached
    override val value: T
        get() = if (!delegate.isInitialized() && ClientProperties.چ == null) initializer() else delegate.value

    override fun isInitialized(): Boolean = delegate.isInitialized()
}
