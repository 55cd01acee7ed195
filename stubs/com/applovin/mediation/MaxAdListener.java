// Stand-in for AppLovin MAX's MaxAdListener: only the type is used.
package com.applovin.mediation;

public interface MaxAdListener {
}
