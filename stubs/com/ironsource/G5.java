// Stand-in for an ironSource internal (G5, member under the name the callers use).
package com.ironsource;

public class G5 {

    public Object c() {
        return null;
    }
}
