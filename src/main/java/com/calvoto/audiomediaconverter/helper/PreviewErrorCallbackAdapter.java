/*
 * No-op PreviewErrorCallback for places that need a callback but ignore errors; subclasses may
 * override onError.
 */
package com.calvoto.audiomediaconverter.helper;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PreviewErrorCallbackAdapter
        implements PreviewErrorCallback {

    @Override
    public void onError(@Nullable Uri currFile, @NonNull Exception exception) {
    }
}
