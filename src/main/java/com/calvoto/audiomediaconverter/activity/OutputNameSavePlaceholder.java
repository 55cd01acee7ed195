/*
 * Dialog click listener whose onClick ignores both arguments and does nothing.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

class OutputNameSavePlaceholder implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
