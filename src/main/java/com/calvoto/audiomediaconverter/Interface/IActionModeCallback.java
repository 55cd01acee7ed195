/*
 * Callback contract told when an appcompat ActionMode starts and when it is destroyed.
 */
package com.calvoto.audiomediaconverter.Interface;

import androidx.appcompat.view.ActionMode;

public interface IActionModeCallback {

    void onStartActionMode(ActionMode mode);

    void onDestroyActionMode(ActionMode mode);
}
