/*
 * Forwards the dismissal of a full-screen ad to the tag-save screen's back handling, so leaving
 * happens once the ad is gone.
 */
package com.calvoto.audiomediaconverter.activity;

class TagSaveCloseAdCallback extends AdActivity.FullScreenContentCallbackImpl {
    public final TagSaveCloseClickListener parent;

    public TagSaveCloseAdCallback(TagSaveCloseClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onAdDismissed() {
        this.parent.activity.handleBackPress();
    }
}
