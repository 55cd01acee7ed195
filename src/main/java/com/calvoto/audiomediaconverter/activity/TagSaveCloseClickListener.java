/*
 * Handles the close button on the tag-save screen. It may show a full-screen ad first, and the
 * back step runs when that ad is dismissed or at once.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.PrefUtils;

class TagSaveCloseClickListener extends DebouncingOnClickListener {
    public final TagSaveFileDetailsActivity activity;

    public TagSaveCloseClickListener(TagSaveFileDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View v) {
        AdActivity.FullScreenContentCallbackImpl callback = new TagSaveCloseAdCallback(this);
        // An ad is tried only outside the results-list flow and when the stored success count is
        // exactly 2. If showAd returns false, the callback runs directly below.
        if (!activity.getIntent().getBooleanExtra("extra_from_results_list", false) &&
                PrefUtils.getPref().getInt("pref_edit_tags_success_count", 0) == 2
                && activity.showAd(callback))
            return;
        callback.onAdDismissed();
    }
}
