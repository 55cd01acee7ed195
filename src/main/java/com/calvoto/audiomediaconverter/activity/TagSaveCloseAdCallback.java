package com.calvoto.audiomediaconverter.activity;

class TagSaveCloseAdCallback extends AdActivity.FullScreenContentCallbackImpl {
    public final TagSaveCloseClickListener parent;

    public TagSaveCloseAdCallback(TagSaveCloseClickListener self) {
        this.parent = self;
    }

    /**
     * Leaves the screen the same way whether or not an ad was shown.
     */
    @Override
    public final void onAdDismissed() {
        this.parent.activity.handleBackPress();
    }
}
