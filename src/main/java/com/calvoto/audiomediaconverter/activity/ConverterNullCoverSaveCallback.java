/*
 * Implements the cover-save callback so that either outcome, an error or a saved path, ends in a
 * thrown NullPointerException.
 */
package com.calvoto.audiomediaconverter.activity;

import android.net.Uri;

import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;

class ConverterNullCoverSaveCallback implements SaveCoverTask.Callback {

    @Override
    public void onError() {
        throw null;
    }

    @Override
    public void onSaved(String path) {
        throw null;
    }
}
