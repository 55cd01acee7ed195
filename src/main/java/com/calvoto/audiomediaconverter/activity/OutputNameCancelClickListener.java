/*
 * Negative button handler of the output-name dialog: it only dismisses the dialog held by the
 * OutputNameShowListener that created it, so the current output name stays as it was.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class OutputNameCancelClickListener extends DebouncingOnClickListener {
    public final OutputNameShowListener parent;

    public OutputNameCancelClickListener(final OutputNameShowListener parent) {
        this.parent = parent;
    }

    // com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener
    @Override
    public final void doClick(final View view) {
        AppUtils.dismissSafely(this.parent.dialog);
    }
}
