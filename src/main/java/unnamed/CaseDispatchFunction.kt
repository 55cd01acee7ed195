/*
 * Routes a single argument to one fixed behaviour selected by the integer given at construction,
 * so one class can serve as many different Function1 values. Most cases cast the argument to the
 * type the selected callee needs and forward it. A few compute the result inline: building a JSON
 * element descriptor, formatting a JSON object entry, looking up a serializer for a KClass, or
 * rendering a type projection. The case never changes after construction, and invoke keeps no
 * other state, so an instance behaves the same on every call.
 */
package unnamed

import androidx.activity.OnBackPressedCallback
import androidx.datastore.core.CorruptionException

import com.google.firebase.sessions.FirebaseSessionsComponent
import com.inmobi.media.cf
import com.inmobi.media.ck
import com.inmobi.media.d70
import com.inmobi.media.e30
import com.inmobi.media.f60
import com.inmobi.media.hj0
import com.inmobi.media.l70
import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations
import com.ironsource.Bb
import com.ironsource.Ce
import com.ironsource.Ld
import com.ironsource.Sa
import com.ironsource.T0
import com.ironsource.c4
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay
import com.unity3d.ads.core.data.datasource.UniversalRequestDataStoreProvider
import com.unity3d.services.core.di.ServiceProvider
import com.unity3d.services.core.di.ServicesRegistry

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KClass
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.`JsonElementSerializersKt$defer$1`
import kotlinx.serialization.json.coM1
import kotlinx.serialization.json.internal.printQuoted
import kotlinx.serialization.serializerOrNull

import org.json.JSONObject

// Dispatches to one of several single-argument functions chosen by caseId.
@OptIn(InternalSerializationApi::class)
class CaseDispatchFunction(@JvmField val caseId: Int) : Function1<Any?, Any?> {

    // Formats the type arguments of a TypeReference.
    constructor(reference: TypeReference) : this(16)

    /**
     * Every branch casts p without checking, so an argument of the wrong type throws
     * ClassCastException; any caseId outside 0 to 28 falls into the last branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? =
        when (caseId) {
            0 -> Bb.ൔ(p as Map.Entry<*, *>)
            1 -> Ce.ൔ(p as StackTraceElement)
            // The safe cast yields null when the context element is not a CoroutineDispatcher
            // instead of throwing.
            2 -> (p as CoroutineContext.Element) as? CoroutineDispatcher
            3 -> (p as CoroutineContext.Element) as? ExecutorCoroutineDispatcher
            4 -> FirebaseSessionsComponent.MainModule.Companion.ݔ(p as CorruptionException)
            // Returns the argument unchanged.
            5 -> p
            6 -> FullScreenWebViewDisplay.Ѣ(p as OnBackPressedCallback)
            7 -> {
                val builder = p as ClassSerialDescriptorBuilder
                // Adds the five element names in a fixed order, each paired with a deferred
                // descriptor; element indexes follow this order, so reordering these lines changes
                // them.
                builder.element("JsonPrimitive", `JsonElementSerializersKt$defer$1`(CaseDispatchSupplier(22)))
                builder.element("JsonNull", `JsonElementSerializersKt$defer$1`(CaseDispatchSupplier(23)))
                builder.element("JsonLiteral", `JsonElementSerializersKt$defer$1`(coM1()))
                builder.element("JsonObject", `JsonElementSerializersKt$defer$1`(CaseDispatchSupplier(24)))
                builder.element("JsonArray", `JsonElementSerializersKt$defer$1`(CaseDispatchSupplier(25)))
                Unit
            }
            8 -> {
                val entry = p as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElement
                val builder = StringBuilder()
                // The key is written quoted and escaped, so key "a" with value 1 gives "a":1, the
                // form used for one entry of a JSON object.
                builder.printQuoted(key)
                builder.append(':').append(value).toString()
            }
            9 -> Ld.ൔ(p as T0)
            10 -> Sa.ൔ(p as Sa)
            // Returns a Boolean that is true only for a null argument.
            11 -> p == null
            12 -> {
                val kc = p as KClass<Any>
                // When no serializer is found, an interface still gets a PolymorphicSerializer,
                // while any other class yields null.
                kc.serializerOrNull() ?: if (kc.java.isInterface) PolymorphicSerializer(kc) else null
            }
            13 -> {
                val kc = p as KClass<Any>
                val serializer = kc.serializerOrNull() ?: if (kc.java.isInterface) PolymorphicSerializer(kc) else null
                // Same lookup as case 12, but a found serializer is wrapped to also accept null;
                // if none is found the result stays null.
                serializer?.nullable
            }
            14 -> ServiceProvider.Ϛ(p as ServicesRegistry)
            15 -> TimeoutConfigurations.a(p as JSONObject)
            16 -> {
                val projection = p as KTypeProjection
                val variance = projection.variance
                // A null variance marks a star projection, rendered as "*".
                if (variance == null) {
                    "*"
                } else {
                    val type = projection.type
                    // A TypeReference is rendered through asString(true); any other type falls
                    // back to toString.
                    val s = (type as? TypeReference)?.asString(true) ?: type.toString()
                    // For an IN projection of a type printed as X the result is "in X", and OUT
                    // gives "out X"; INVARIANT adds no prefix.
                    when (variance) {
                        KVariance.INVARIANT -> s
                        KVariance.IN -> "in $s"
                        KVariance.OUT -> "out $s"
                    }
                }
            }
            17 -> UniversalRequestDataStoreProvider.ರ(p as CorruptionException)
            18 -> com.ironsource.c3.ൔ(p as JSONObject)
            19 -> c4.ರ(p as AdapterBaseWrapper)
            20 -> cf.a(p as Int)
            21 -> ck.a(p as com.inmobi.media.b8)
            22 -> d70.b(p as l70)
            23 -> d70.a(p as l70)
            24 -> d70.c(p as l70)
            25 -> d70.a(p as JSONObject)
            26 -> e30.a("a_i_dep", p as String)
            27 -> f60.a(p as com.inmobi.media.b8)
            28 -> hj0.a(p as Pair<*, *>)
            else -> hj0.b(p as Pair<*, *>)
        }
}
