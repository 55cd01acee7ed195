package com.calvoto.audiomediaconverter.activity;

class TagSaveFileDetailsActivity$1$1 extends AdActivity.FullScreenContentCallbackImpl {
    public final TagSaveFileDetailsActivity$1 parent;

    public TagSaveFileDetailsActivity$1$1(TagSaveFileDetailsActivity$1 self) {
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
