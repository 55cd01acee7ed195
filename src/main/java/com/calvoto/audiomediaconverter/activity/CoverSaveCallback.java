/*
 * Callback type for saving a cover image; both methods throw a NullPointerException when called.
 */
package com.calvoto.audiomediaconverter.activity;

import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;

class CoverSaveCallback implements SaveCoverTask.Callback {

    @Override
    public final void onSaved(String path) {
        throw null;
    }

    @Override
    public void onError() {
        throw null;
    }
}
