package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

/**
 * Negative button: closes the dialog and discards the entered name.
 */
class ConverterActivity$OnChangeOutFNameClickListener$9$2 extends DebouncingOnClickListener {


    ConverterActivity$OnChangeOutFNameClickListener$9$2(ConverterActivity$OnChangeOutFNameClickListener$9 outer) {
        this.parent = outer;
    }

    final ConverterActivity$OnChangeOutFNameClickListener$9 parent;

    @Override
    public void doClick(View view) {
        parent.listener.activity.dismissWithTryCatch(parent.dialog);
    }
}
