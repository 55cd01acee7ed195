// Stand-in for an InMobi internal value type (d70): only the type is used.
package com.inmobi.media;

public class d70 {
}
