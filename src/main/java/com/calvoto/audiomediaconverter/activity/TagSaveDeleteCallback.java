/*
 * Closes the tag-save details screen after a delete finishes, but only when the message's what
 * field is -1.
 */
package com.calvoto.audiomediaconverter.activity;

import android.os.Message;

class TagSaveDeleteCallback implements DeleteFileActivity.DeleteCallback {
    public final TagSaveFileDetailsActivity activity;

    public TagSaveDeleteCallback(TagSaveFileDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeleteFinished(Message msg) {
        if (msg.what == -1)
            this.activity.finish();
    }
}
