package com.calvoto.audiomediaconverter.activity;

import android.os.Handler;
import android.os.Message;

class OutputSettingsActivity$OnChangeOutFNameClickListener$1 implements Handler.Callback {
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
