/*
 * Builds a fresh array of object-kind descriptors on each invoke, one per enum entry.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.EnumDescriptor;

public final class EnumDescriptorsProvider implements Function0 {
    public final int count;
    public final String name;
    public final EnumDescriptor descriptor;

    public EnumDescriptorsProvider(int count, String name, EnumDescriptor enumDescriptor) {
        this.count = count;
        this.name = name;
        this.descriptor = enumDescriptor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // count must not exceed the length of descriptor.ƽ, or indexing throws
        // ArrayIndexOutOfBoundsException; a count of 0 yields an empty array.
        SerialDescriptor[] descriptors = new SerialDescriptor[this.count];
        for (int i = 0; i < this.count; i++) {
            // With name "Color", ƽ {"RED", "GREEN"} and count 2, the names become "Color.RED" and
            // "Color.GREEN", each with no child descriptors.
            descriptors[i] = SerialDescriptorsKt.х(this.name + '.' + this.descriptor.ƽ[i], StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0]);
        }
        return descriptors;
    }
}
