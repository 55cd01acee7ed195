/*
 * Lets the user pick a cutter time on four number pickers and returns it in milliseconds through
 * the caller's Message. show stores the title, start time, maximum and reply in the arguments, and
 * onCreate reads the reply back. onCreateDialog clamps the time, splits it across the pickers and
 * builds the dialog. On OK, getPickedTime recombines the pickers and the result is capped at the
 * maximum. onValueChanged needs the pickers and text view, which onCreateDialog binds before first
 * running it.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;

import java.util.Locale;

import unnamed.TimePickerValueListener;

/**
 * Picks a time of the cutter in hours, minutes, seconds and tenths. The picked time in
 * milliseconds, capped at the maximum, goes back as a Long in the reply message's obj.
 */
public class CutterTimePickerDialog extends BaseDialogFragment {

    /**
     * Argument keys written by show and read back in onCreate and onCreateDialog.
     */
    private static final String TAG = "CutterTimePickerDialog";
    private static final String ARG_TITLE = "title";
    private static final String ARG_TIME = "time_ms";
    private static final String ARG_MAX = "max_ms";
    private static final String ARG_REPLY_MSG = "ARG_REPLY_MSG";

    public TextView timeText;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public NumberPicker secondPicker;
    public NumberPicker fractionPicker;
    public Message replyMessage;

    /**
     * Shows the picked time as "hh:mm:ss.t" after every change of a picker.
     */
    public final Runnable onValueChanged = () -> timeText.setText(String.format(
            Locale.getDefault(),
            "%02d:%02d:%02d.%d",
            hourPicker.getValue(),
            minutePicker.getValue(),
            secondPicker.getValue(),
            fractionPicker.getValue()));

    public static void show(AppCompatActivity activity, String title, long timeMs, long maxMs, Message reply) {
        final CutterTimePickerDialog dialog = new CutterTimePickerDialog();
        final Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putLong(ARG_TIME, timeMs);
        args.putLong(ARG_MAX, maxMs);
        args.putParcelable(ARG_REPLY_MSG, reply);
        dialog.setArguments(args);
        final FragmentManager fm = activity.getSupportFragmentManager();
        final Fragment old = fm.findFragmentByTag(TAG);
        // Only an old instance of this class is dismissed, and the new one is then shown under the
        // same tag.
        if (old instanceof CutterTimePickerDialog) {
            ((CutterTimePickerDialog) old).dismissSafely();
        }
        dialog.show(fm, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replyMessage = AppUtils.getParcelableFromBundle(getArguments(), ARG_REPLY_MSG, Message.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        // A negative maximum counts as 0, and the start time is clamped to 0..max, so a time of
        // 5000 with a maximum of 3000 opens at 3000.
        final long maxMs = Math.max(0, args.getLong(ARG_MAX));
        final long timeMs = Math.max(0, Math.min(args.getLong(ARG_TIME), maxMs));

        final View root = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_cutter_time_picker, null, false);
        timeText = root.findViewById(R.id.time_text);
        hourPicker = root.findViewById(R.id.hour_picker);
        minutePicker = root.findViewById(R.id.minute_picker);
        secondPicker = root.findViewById(R.id.second_picker);
        fractionPicker = root.findViewById(R.id.fraction_picker);

        // Hours reach only as far as the file does; the other fields always cover their full
        // range and the time is capped when it is picked.
        initPicker(hourPicker, (int) (maxMs / 3600000L), (int) (timeMs / 3600000L));
        // Example: 3723400 ms splits into 1 h, 62 % 60 = 2 min, 3723 % 60 = 3 s and 400 / 100 = 4
        // tenths, shown as 01:02:03.4. Any hundredths are dropped.
        initPicker(minutePicker, 59, (int) (timeMs / 60000L % 60));
        initPicker(secondPicker, 59, (int) (timeMs / 1000L % 60));
        initPicker(fractionPicker, 9, (int) (timeMs % 1000L / 100));
        // Run once so the text shows the opening time before any picker moves.
        onValueChanged.run();

        // OK caps the pick because minutes and seconds can go past the maximum: with a maximum of
        // 90500 ms, 00:01:59.9 is 119900 ms, and 90500 is sent.
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setView(root)
                .setPositiveButton(R.string.ok, (dialog, which) -> sendResult(Math.min(getPickedTime(), maxMs)))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void initPicker(NumberPicker picker, int max, int value) {
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // The start value is capped at the picker's own maximum.
        picker.setValue(Math.min(value, max));
        picker.setOnValueChangedListener(new TimePickerValueListener(this));
    }

    public final long getPickedTime() {
        // The long literals make the sum long, so large hour counts can't overflow int: 600 h is
        // 2160000000 ms, past Integer.MAX_VALUE.
        return hourPicker.getValue() * 3600000L + minutePicker.getValue() * 60000L
                + secondPicker.getValue() * 1000L + fractionPicker.getValue() * 100L;
    }

    private void sendResult(long timeMs) {
        // Nothing is sent without a reply or a target. what is Activity.RESULT_OK (-1), and obj is
        // the time as a boxed Long.
        if (replyMessage != null && replyMessage.getTarget() != null) {
            replyMessage.what = Activity.RESULT_OK;
            replyMessage.obj = timeMs;
            replyMessage.sendToTarget();
        }
    }
}
