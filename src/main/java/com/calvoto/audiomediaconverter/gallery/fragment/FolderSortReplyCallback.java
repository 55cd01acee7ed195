package com.calvoto.audiomediaconverter.gallery.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Receives the sort order chosen in the sort sheet dialog.
 */
class FolderSortReplyCallback implements Handler.Callback {
    public final AudioFoldersFragment fragment;

    public FolderSortReplyCallback(AudioFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Only what == RESULT_OK carries a choice. arg1 is stored before the reload so the new loader
        // uses it; other messages return false.
        if (msg.what == Activity.RESULT_OK) {
            int sortOrder = msg.arg1;
            fragment.sortOrder = sortOrder;
            fragment.reloadFolders();
            return true;
        }
        return false;
    }
}
