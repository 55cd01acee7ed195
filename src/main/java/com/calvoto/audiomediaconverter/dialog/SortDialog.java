/*
 * Builds a single-choice list of sort orders from the given fields and marks the current one.
 * Tapping an order sends RESULT_OK with that order's code and closes the dialog. The cancel
 * button, or any other cancel, sends RESULT_CANCELED with the unchanged sortMode in arg1. Every
 * path goes through answer, whose shared flag lets the reply go out at most once.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Lets the user pick a sort order among the given fields, each descending or ascending. The
 * order codes are those of OutComparator and MediaStoreLoader: 0 and 1 date, 2 and 3 name, 4 and 5
 * duration, 6 and 7 size, descending first. The reply carries what = Activity.RESULT_OK and
 * arg1 = the picked code, or what = Activity.RESULT_CANCELED.
 */
public final class SortDialog {

    /**
     * Each field owns two consecutive codes: descendingCode for the descending order and
     * descendingCode + 1 for the ascending one. For example, NAME gives 2 for descending and 3 for
     * ascending.
     */
    public enum SortField {
        DATE(0, R.string.sort_date_newest, R.string.sort_date_oldest),
        NAME(2, R.string.sort_name_desc, R.string.sort_name_asc),
        DURATION(4, R.string.sort_duration_longest, R.string.sort_duration_shortest),
        SIZE(6, R.string.sort_size_largest, R.string.sort_size_smallest);

        public final int descendingCode;
        public final int descendingLabel;
        public final int ascendingLabel;

        SortField(int descendingCode, int descendingLabel, int ascendingLabel) {
            this.descendingCode = descendingCode;
            this.descendingLabel = descendingLabel;
            this.ascendingLabel = ascendingLabel;
        }
    }

    /**
     * Every field; callers copy it before removing the fields they cannot sort by.
     */
    public static final EnumSet<SortField> SORT_TYPES = EnumSet.allOf(SortField.class);

    private SortDialog() {
    }

    /**
     * EnumSet iterates in declaration order, so the list always runs date, name, duration, size,
     * skipping the fields left out of fields.
     */
    public static void show(final Activity activity, int sortMode, EnumSet<SortField> fields, final Message reply) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // codes and labels are parallel lists: the label at index i names the code at index i. For
        // fields {NAME, SIZE}, codes becomes [2, 3, 6, 7].
        final List<Integer> codes = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        for (SortField field : fields) {
            codes.add(field.descendingCode);
            labels.add(activity.getString(field.descendingLabel));
            codes.add(field.descendingCode + 1);
            labels.add(activity.getString(field.ascendingLabel));
        }
        // An unknown code sorts like 0, newest first.
        int checked = codes.indexOf(sortMode);
        // When DATE is not among the fields, 0 is missing too, checked stays -1 and no item starts
        // marked.
        if (checked < 0) checked = codes.indexOf(0);

        // A one-element array lets the anonymous listeners share and change the flag; it keeps the
        // reply from being sent a second time whichever way the dialog ends.
        final boolean[] answered = {false};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sort_order)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index in labels, so codes.get(which) turns it
                        // back into a sort code.
                        answer(reply, Activity.RESULT_OK, codes.get(which), answered);
                        // A single-choice list stays open after a tap, so the dialog is closed
                        // here.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // arg1 still carries the old sortMode on cancel, so the receiver can read
                        // arg1 the same way on both outcomes.
                        answer(reply, Activity.RESULT_CANCELED, sortMode, answered);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer(reply, Activity.RESULT_CANCELED, sortMode, answered);
                    }
                })
                .show();
    }

    /**
     * A null reply means the caller wants no answer; otherwise the first call fills in what and
     * arg1, sends the message and sets the flag so later calls return at once.
     */
    private static void answer(Message reply, int what, int code, boolean[] answered) {
        if (reply == null || answered[0]) {
            return;
        }
        answered[0] = true;
        reply.what = what;
        reply.arg1 = code;
        reply.sendToTarget();
    }
}
