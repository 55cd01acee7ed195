/*
 * Supplies one of three values derived from a plugin-generated serial descriptor, chosen by type,
 * so that each value can be computed when first requested.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.Platform_commonKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class SerialDescriptorSupplier implements Function0 {

    public final PluginGeneratedSerialDescriptor descriptor;

    public final int type;

    public SerialDescriptorSupplier(PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor, int type) {
        this.type = type;
        this.descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        KSerializer[] kSerializerArr = null;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = this.descriptor;
        // Type 0 returns the generated serializer's child serializers. It falls back to
        // PluginHelperInterfacesKt.ൔ when there is no serializer or when the serializer returns a
        // null array.
        if (i == 0) {
            GeneratedSerializer generatedSerializer = pluginGeneratedSerialDescriptor.ರ;
            if (generatedSerializer != null) {
                KSerializer[] childSerializers = generatedSerializer.childSerializers();
                if (childSerializers != null) {
                    return childSerializers;
                }
            }
            return PluginHelperInterfacesKt.ൔ;
        } else if (i != 1) {
            // Types other than 0 and 1 pass the descriptor and the SerialDescriptor array held by
            // ॾ to PluginGeneratedSerialDescriptorKt.ൔ.
            return PluginGeneratedSerialDescriptorKt.ൔ(pluginGeneratedSerialDescriptor, (SerialDescriptor[]) pluginGeneratedSerialDescriptor.ॾ.getValue());
        } else {
            ArrayList arrayList = null;
            GeneratedSerializer generatedSerializer2 = pluginGeneratedSerialDescriptor.ರ;
            // The list stays null when there is no serializer or no type-parameter array, and that
            // null is still passed to Platform_commonKt.ರ.
            if (!(generatedSerializer2 == null || (kSerializerArr = generatedSerializer2.typeParametersSerializers()) == null)) {
                // Sized exactly to the array. Two type-parameter serializers yield a list of their
                // two descriptors, in the same order.
                arrayList = new ArrayList(kSerializerArr.length);
                for (KSerializer descriptor : kSerializerArr) {
                    arrayList.add(descriptor.getDescriptor());
                }
            }
            return Platform_commonKt.ರ(arrayList);
        }
    }
}
