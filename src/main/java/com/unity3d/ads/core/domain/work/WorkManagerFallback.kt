/*
 * Decides once whether WorkManager looks unusable: it checks that a few worker classes still have
 * their expected constructors, then whether the androidx.startup provider's metadata registers the
 * WorkManager initializer or WorkManager is already initialized. shouldFallback runs these checks
 * only when the session flag is on and ClientProperties.چ is non-null, and caches their outcome
 * under double-checked locking. A null cached pair means no fallback, and a non-null pair holds a
 * reason plus optional detail. A diagnostic event with that reason is sent at most once per
 * instance, however often shouldFallback returns true.
 */
package com.unity3d.ads.core.domain.work

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.work.OverwritingInputMerger
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.core.properties.ApplicationContextProvider
import com.unity3d.services.core.properties.ClientProperties
import java.util.concurrent.atomic.AtomicBoolean

class WorkManagerFallback(
    private val contextProvider: ApplicationContextProvider,
    private val sessionRepository: SessionRepository,
    private val sendDiagnosticEvent: SendDiagnosticEvent
) {
    /**
     * Written only after cachedResult is assigned, so a thread that sees true on the unlocked fast
     * path also sees the finished pair.
     */
    @Volatile private var resultCached = false
    private var cachedResult: Pair<String, String?>? = null
    private val lock = Any()
    /**
     * Flipped by the first reportFallback call, so later true results from shouldFallback send no
     * further events.
     */
    private val reported = AtomicBoolean(false)

    private val strippedConstructorFinder: () -> String? = Companion::findStrippedConstructor
    private val workManagerCheck: (Context) -> Boolean = { WorkManager.isInitialized() }

    fun shouldFallback(): Boolean {
        val context = ClientProperties.چ
        // Returns before any check runs, so nothing is cached and a later call with the flag on
        // and a context present still evaluates.
        if (!sessionRepository.લ().enableWorkmanagerFallback || context == null) {
            return false
        }

        val result = if (resultCached) {
            cachedResult
        } else {
            // The second resultCached test inside the lock stops two threads that both missed the
            // fast path from running the checks twice.
            synchronized(lock) {
                if (!resultCached) {
                    cachedResult = try {
                        checkInitializer(context)
                    } catch (e: LinkageError) {
                        // WorkManager classes can be missing or incompatible at runtime
                        Pair("workmanager_missing", describeError(e))
                    }
                    // A LinkageError result is cached like any other, so a missing WorkManager is
                    // reported once and never rechecked.
                    resultCached = true
                }
                cachedResult
            }
        }

        result?.let { reportFallback(it.first, it.second) }
        return result != null
    }

    private fun checkInitializer(context: Context): Pair<String, String?>? {
        // A stripped constructor wins over every metadata check and is reported with the class
        // name as detail.
        strippedConstructorFinder()?.let { return Pair("constructor_stripped", it) }

        // The exception is kept rather than discarded because the reason detail below differs for
        // a missing provider and for other lookup failures.
        val metaDataResult = runCatching {
            context.packageManager.getProviderInfo(
                ComponentName(context.packageName, "androidx.startup.InitializationProvider"),
                PackageManager.GET_META_DATA
            ).metaData
        }
        val initializerMetaData = metaDataResult.getOrNull()

        val isInitializerMetaDataSet =
            initializerMetaData?.getString(WORKMANAGER_INIT_META_DATA) == STARTUP_WORKMANAGER_INIT_VALUE
        // Either condition alone is enough to skip the fallback.
        if (isInitializerMetaDataSet || workManagerCheck(context.applicationContext)) {
            // return null when the WorkManagerInitializer metadata provided OR the WorkManager is initialized
            return null
        }

        // Example: the initializer key maps to "x" gives "initializer_value:x"; the key is absent
        // but keys "b" and "a" map to "androidx.startup" gives "initializer_removed:a,b"; neither
        // gives "initializer_removed"; NameNotFoundException gives "provider_missing"; any other
        // exception gives no detail.
        val reasonDebug = when (metaDataResult.exceptionOrNull()) {
            null -> initializerMetaData?.let { meta ->
                meta.getString(WORKMANAGER_INIT_META_DATA)
                    ?.let { "initializer_value:$it" as String? }
                    ?: meta.keySet().filter { meta.getString(it) == STARTUP_WORKMANAGER_INIT_VALUE }
                        .sorted()
                        .takeIf { it.isNotEmpty() }
                        ?.let { "initializer_removed:${it.joinToString(",")}" }
                    ?: "initializer_removed"
            } ?: "initializer_removed"
            is PackageManager.NameNotFoundException -> "provider_missing"
            else -> null
        }

        return Pair("initializer_missing", reasonDebug)
    }

    private fun reportFallback(reason: String, reasonDebug: String?) {
        if (!reported.compareAndSet(false, true)) return
        val extraData = buildMap {
            put("reason", reason)
            reasonDebug?.let { put("reason_debug", it) }
            // A null from sessionRepository.ƃ() is sent as an empty string rather than leaving the
            // key out.
            put("game_id", sessionRepository.ƃ() ?: "")
        }
        sendDiagnosticEvent("native_workmanager_fallback", null, extraData)
    }

    companion object {
        private const val WORKMANAGER_INIT_META_DATA = "androidx.work.WorkManagerInitializer"
        private const val STARTUP_WORKMANAGER_INIT_VALUE = "androidx.startup"

        // Returns the name of the first class whose expected constructor can't be found
        internal fun findStrippedConstructor(
            candidates: List<Pair<Class<*>, Array<Class<*>>>> = listOf(
                OverwritingInputMerger::class.java to emptyArray<Class<*>>(),
                OperativeEventJob::class.java to arrayOf<Class<*>>(Context::class.java, WorkerParameters::class.java),
                DiagnosticEventJob::class.java to arrayOf<Class<*>>(Context::class.java, WorkerParameters::class.java)
            )
        ): String? = candidates
            .firstNotNullOfOrNull { (cls, sig) -> cls.takeIf { runCatching { it.getDeclaredConstructor(*sig) }.isFailure }?.name }

        /**
         * A null message is joined as the text "null", e.g. "java.lang.NoClassDefFoundError:
         * null".
         */
        internal fun describeError(e: Throwable): String =
            listOf(e.javaClass.name, e.message).joinToString(": ")
    }
}
