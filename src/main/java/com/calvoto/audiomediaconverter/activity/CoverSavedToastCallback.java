/*
 * Ends a cover save started from the cover menu. On either outcome it dismisses the progress
 * dialog shown before the save, then shows a toast, with one text for failure and another for
 * success. The saved path is not used.
 */
package com.calvoto.audiomediaconverter.activity;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;

class CoverSavedToastCallback implements SaveCoverTask.Callback {
    public final CoverMenuReplyCallback outer;

    public CoverSavedToastCallback(final CoverMenuReplyCallback outer) {
        this.outer = outer;
    }

    // com.calvoto.audiomediaconverter.tasks.SaveCoverTask$Callback
    @Override
    public void onError() {
        final OutputSettingsActivity.OnEditClicked clicked = this.outer.clicked;
        clicked.activity.dismissProgressDialog();
        AppUtils.showToast(clicked.activity.getApplicationContext(), 2131952815, true);
    }

    // com.calvoto.audiomediaconverter.tasks.SaveCoverTask$Callback
    @Override
    public final void onSaved(String path) {
        // The activity is reached through the menu callback that created this one.
        final OutputSettingsActivity.OnEditClicked clicked = this.outer.clicked;
        clicked.activity.dismissProgressDialog();
        AppUtils.showToast(clicked.activity.getApplicationContext(), 2131952640, true);
    }
}
