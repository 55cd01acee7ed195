/*
 * Event carrying a purchase's stage; InAppPurchaseProcedureRunnable finishes on SUCCESS or FAILED
 * and ignores STARTED.
 */
package com.calvoto.audiomediaconverter.inapp.inappevents;

public class InAppPurchaseEvent {
    public final InAppPurchaseState state;

    public InAppPurchaseEvent(InAppPurchaseState state){
        this.state = state;
    }

    public enum InAppPurchaseState {
        STARTED, SUCCESS, FAILED
    }
}
