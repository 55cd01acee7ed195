// Stand-in for the okio Path that AppLovin bundles: only the type is used.
package com.applovin.shadow.okio;

public final class Path {
}
