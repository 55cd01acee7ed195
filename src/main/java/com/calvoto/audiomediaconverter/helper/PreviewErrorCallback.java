/*
 * Listener for a preview error, given the affected file Uri if known and the exception.
 */
package com.calvoto.audiomediaconverter.helper;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PreviewErrorCallback {

    void onError(@Nullable Uri currFile, @NonNull Exception exception);

}
