/*
 * Event carrying a product's updated purchase state in a mutable field.
 */
package com.calvoto.audiomediaconverter.inapp.inappevents;

import com.calvoto.audiomediaconverter.inapp.InAppSkuState;

public class InAppStateChanged {

    public InAppSkuState skuState;
}
