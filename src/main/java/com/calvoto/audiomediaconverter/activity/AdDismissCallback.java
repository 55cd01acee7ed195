/*
 * Wraps a Runnable as a full-screen ad callback, so the wrapped work runs once the ad is
 * dismissed.
 */
package com.calvoto.audiomediaconverter.activity;

class AdDismissCallback extends AdActivity.FullScreenContentCallbackImpl {

    public final Runnable runnable;

    //constructor
    public AdDismissCallback(Runnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public final void onAdDismissed() {
        runnable.run();
    }
}
