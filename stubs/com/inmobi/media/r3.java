// Stand-in for an InMobi internal message type (r3): only the type is used.
package com.inmobi.media;

public class r3 {
}
