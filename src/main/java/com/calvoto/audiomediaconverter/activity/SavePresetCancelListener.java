/*
 * An empty click handler: the button it's attached to saves nothing and changes no state.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;

class SavePresetCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
