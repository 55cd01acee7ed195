/*
 * Holds a final reference to an AppLanguageDialog, through which the adapter's row clicks reach
 * the dialog.
 */
package com.calvoto.audiomediaconverter.dialog;

class DialogReference {
    public final AppLanguageDialog dialog;

    public DialogReference(AppLanguageDialog dialog) {
        this.dialog = dialog;
    }
}
