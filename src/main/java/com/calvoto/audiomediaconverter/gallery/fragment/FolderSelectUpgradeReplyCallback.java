/*
 * Reply handler for the upgrade dialog shown on long-press; it only reports whether msg.what
 * equals -1.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

class FolderSelectUpgradeReplyCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return msg.what == -1;
    }

    public FolderSelectUpgradeReplyCallback() {
    }
}
