/*
 * Kotlin Function0 whose invoke returns a value picked by mode. Modes 0 to 21, 26 and 27 forward
 * to no-argument static factories of ad-SDK classes, 22 to 25 return JSON serializer objects, and
 * 28 builds a serial descriptor for kotlin.Unit. Any other value calls Rf.ರ. The mode is set once,
 * so repeated calls on one instance always take the same branch.
 */
package unnamed;

import com.inmobi.ads.InMobiBanner;
import com.ironsource.Ag;
import com.ironsource.J9;
import com.ironsource.Ne;
import com.ironsource.Rf;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.unity3d.ads.core.data.datasource.AppForegroundDurationObserver;
import com.unity3d.ads.core.data.repository.AccelerometerRepository;
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.ObjectSerializer;
import kotlinx.serialization.json.JsonArraySerializer;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlinx.serialization.json.JsonNullSerializer;
import kotlinx.serialization.json.JsonObjectSerializer;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

public final class ProviderSupplier implements Function0 {
    public final int mode;

    /**
     * The serializer argument is not stored; this constructor only fixes mode 28, the kotlin.Unit
     * descriptor branch.
     */
    public ProviderSupplier(ObjectSerializer serializer) {
        this.mode = 28;
    }

    public ProviderSupplier(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return AccelerometerRepository.ൔ();
            case 1:
                return Ag.ൔ();
            case 2:
                return AppForegroundDurationObserver.ൔ();
            case 3:
                return AppForegroundDurationObserver.ರ();
            case 4:
                // Modes 4 to 11 each call a different HandleInvocationsFromAdViewer static, and 13
                // to 20 do the same for IronSourceThreadManager.
                return HandleInvocationsFromAdViewer.བ();
            case 5:
                return HandleInvocationsFromAdViewer.ဘ();
            case 6:
                return HandleInvocationsFromAdViewer.ॾ();
            case 7:
                return HandleInvocationsFromAdViewer.ໝ();
            case 8:
                return HandleInvocationsFromAdViewer.ƞ();
            case 9:
                return HandleInvocationsFromAdViewer.ϱ();
            case 10:
                return HandleInvocationsFromAdViewer.ສ();
            case 11:
                return HandleInvocationsFromAdViewer.ฆ();
            case 12:
                return InMobiBanner.e();
            case 13:
                return IronSourceThreadManager.х();
            case 14:
                return IronSourceThreadManager.ൔ();
            case 15:
                return IronSourceThreadManager.ક();
            case 16:
                return IronSourceThreadManager.ݔ();
            case 17:
                return IronSourceThreadManager.ƽ();
            case 18:
                return IronSourceThreadManager.દ();
            case 19:
                return IronSourceThreadManager.ъ();
            case 20:
                return IronSourceThreadManager.ƞ();
            case 21:
                return J9.ൔ();
            case 22:
                // Cases 22 to 25 share one pattern: they dereference the JsonElementSerializer
                // instance and the specific serializer's ൔ instance through getClass, so a null
                // throws NullPointerException, then return that serializer's ರ field.
                JsonElementSerializer.ൔ.getClass();
                JsonPrimitiveSerializer jsonPrimitiveSerializer = JsonPrimitiveSerializer.ൔ;
                jsonPrimitiveSerializer.getClass();
                return JsonPrimitiveSerializer.ರ;
            case 23:
                JsonElementSerializer.ൔ.getClass();
                JsonNullSerializer jsonNullSerializer = JsonNullSerializer.ൔ;
                jsonNullSerializer.getClass();
                return JsonNullSerializer.ರ;
            case 24:
                JsonElementSerializer.ൔ.getClass();
                JsonObjectSerializer jsonObjectSerializer = JsonObjectSerializer.ൔ;
                jsonObjectSerializer.getClass();
                return JsonObjectSerializer.ರ;
            case 25:
                JsonElementSerializer.ൔ.getClass();
                JsonArraySerializer jsonArraySerializer = JsonArraySerializer.ൔ;
                jsonArraySerializer.getClass();
                return JsonArraySerializer.ರ;
            case 26:
                return Ne.ဘ();
            case 27:
                return Ne.ജ();
            case 28:
                // No type parameters: this empty array is converted by ArraysKt.ঢ় for the
                // descriptor constructor.
                SerialDescriptor[] descriptors = new SerialDescriptor[0];
                // The name check comes first; when StringsKt.Ά reports true for the name, control
                // goes straight to the 'Blank serial names' report below.
                if (!StringsKt.Ά("kotlin.Unit")) {
                    StructureKind.CLASS classKind = StructureKind.CLASS.ൔ;
                    StructureKind.OBJECT objectKind = StructureKind.OBJECT.ൔ;
                    SerialDescriptorImpl serialDescriptorImpl = null;
                    // Compares the CLASS and OBJECT kind singletons; only if they were the same
                    // object would the descriptor stay null and the CLASS message be reported.
                    if (!(classKind == objectKind)) {
                        ClassSerialDescriptorBuilder classSerialDescriptorBuilder = new ClassSerialDescriptorBuilder("kotlin.Unit");
                        // Annotations are set to the empty list before construction, and the
                        // element count is read from the builder's ݔ collection, to which nothing
                        // is added here.
                        classSerialDescriptorBuilder.ರ = EmptyList.ঢ়;
                        serialDescriptorImpl = new SerialDescriptorImpl("kotlin.Unit", objectKind, classSerialDescriptorBuilder.ݔ.size(), ArraysKt.ঢ়(descriptors), classSerialDescriptorBuilder);
                    }
                    if (serialDescriptorImpl != null) {
                        return serialDescriptorImpl;
                    }
                    // DispatchTask2.throwIllegalArgument receives the message; null is returned
                    // only if that call comes back.
                    DispatchTask2.throwIllegalArgument("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    return null;
                }
                DispatchTask2.throwIllegalArgument("Blank serial names are prohibited");
                return null;
            default:
                // Every mode outside 0 to 28, including negatives, ends here.
                return Rf.ರ();
        }
    }
}
