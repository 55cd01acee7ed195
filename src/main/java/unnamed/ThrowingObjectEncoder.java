/*
 * Object encoder that rejects every value by throwing EncodingException naming the value's
 * canonical class; both kinds give the same message.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class ThrowingObjectEncoder implements ObjectEncoder {
    public final int kind;

    public ThrowingObjectEncoder(int i) {
        kind = i;
    }

    @Override
    public final void encode(Object value, Object context) {
        switch(kind) {
        case 0:
            ThrowingObjectEncoder fallback = JsonDataEncoderBuilder.ƽ;
            // A null value throws NullPointerException from getClass instead, and for anonymous or
            // local classes getCanonicalName returns null, so the message ends in "null".
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        default:
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
