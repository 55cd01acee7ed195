/*
 * Firebase value encoder for plain JSON values: kind 0 casts the value to String and any other
 * kind to Boolean, then writes it through the context. A value of the other type throws
 * ClassCastException, so each instance fits only its own type.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class JsonValueEncoder implements ValueEncoder {
    public final int kind;

    public JsonValueEncoder(int i) {
        kind = i;
    }

    @Override
    public final void encode(Object value, Object encoderContext) throws IOException {
        switch(kind) {
        case 0: {
            String text = (String)value;
            ValueEncoderContext context = (ValueEncoderContext)encoderContext;
            ThrowingObjectEncoder fallback = JsonDataEncoderBuilder.ƽ;
            context.add(text);
            break;
        }
        default: {
            Boolean flag = (Boolean)value;
            ValueEncoderContext context = (ValueEncoderContext)encoderContext;
            ThrowingObjectEncoder fallback = JsonDataEncoderBuilder.ƽ;
            // add takes a primitive boolean, so a null Boolean throws NullPointerException on
            // unboxing.
            context.add(flag);
        }
        }

    }
}
