package com.calvoto.audiomediaconverter.widget.compound;

/**
 * Called when a checkable view group changes its checked state.
 */
public interface OnCheckedChangeListener {
    void onCheckedChanged(CompoundViewGroup view, boolean checked);
}
