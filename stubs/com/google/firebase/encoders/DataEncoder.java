// Stand-in for Firebase's DataEncoder.
package com.google.firebase.encoders;

public interface DataEncoder {
    String encode(Object value);
}
