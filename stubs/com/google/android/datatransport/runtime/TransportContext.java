// Stand-in for Google's datatransport TransportContext: only the type is used.
package com.google.android.datatransport.runtime;

public abstract class TransportContext {
}
