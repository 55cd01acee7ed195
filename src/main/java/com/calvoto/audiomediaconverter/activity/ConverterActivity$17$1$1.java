package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

/**
 * onClick ignores both the dialog and which; pressing a button here takes no action.
 */
class ConverterActivity$17$1$1 implements DialogInterface.OnClickListener {


    ConverterActivity$17$1$1(ConverterActivity$17$1 outer) {
        this.parent = outer;
    }

    final ConverterActivity$17$1 parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
