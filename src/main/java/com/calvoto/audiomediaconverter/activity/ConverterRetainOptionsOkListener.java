/*
 * OK listener for the retain-options chooser. Its onClick is empty, so confirming takes no further
 * step here.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

class ConverterRetainOptionsOkListener implements DialogInterface.OnClickListener {


    ConverterRetainOptionsOkListener(ConverterRetainOptionsClickListener outer) {
        this.parent = outer;
    }

    final ConverterRetainOptionsClickListener parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
