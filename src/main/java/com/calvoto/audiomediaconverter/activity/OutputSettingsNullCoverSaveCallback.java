/*
 * A SaveCoverTask.Callback that has no fields and is given no activity, unlike the cover preview
 * callback.
 */
package com.calvoto.audiomediaconverter.activity;

import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;

class OutputSettingsNullCoverSaveCallback implements SaveCoverTask.Callback {
    @Override
    public void onError() {
        throw null;
    }

    @Override
    public final void onSaved(final String coverPath) {
        throw null;
    }
}
