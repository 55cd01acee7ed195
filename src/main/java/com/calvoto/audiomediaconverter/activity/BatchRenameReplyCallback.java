/*
 * Handler callback that reads a String from obj when what is -1 and reports every message as
 * handled.
 */
package com.calvoto.audiomediaconverter.activity;

import android.os.Handler;
import android.os.Message;

class BatchRenameReplyCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case -1:
                String newName = (String) message.obj;
                break;
        }
        return true;
    }
}
