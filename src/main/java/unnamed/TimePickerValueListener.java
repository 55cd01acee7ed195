/*
 * Forwards every NumberPicker change to the dialog by running its onValueChanged callback; the old
 * and new values are not passed on.
 */
package unnamed;

import android.widget.NumberPicker;

import com.calvoto.audiomediaconverter.dialog.CutterTimePickerDialog;

public final class TimePickerValueListener implements NumberPicker.OnValueChangeListener {
    public final CutterTimePickerDialog dialog;

    public TimePickerValueListener(CutterTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        this.dialog.onValueChanged.run();
    }
}
