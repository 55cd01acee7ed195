/*
 * Gives SeekBar listeners empty start-tracking and stop-tracking handlers, so a subclass only
 * needs to implement onProgressChanged.
 */
package com.calvoto.audiomediaconverter.helper;

import android.widget.SeekBar;

public abstract class SimpleOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
