/*
 * Builds the sheet in code rather than from a layout: a title above a RadioGroup whose two buttons
 * use the sort codes as their view ids. Because of that, the checked id is itself the order sent
 * back as arg1. Any change of the checked button closes the sheet, but only a change to an order
 * other than the starting one sends a reply.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;

/**
 * Lets the user order the audio folders by their number of files (1) or by name (2). The order
 * starts at ARG_CURRENT_SORT; a new choice is sent once through ARG_REPLY_MSG with what set to
 * Activity.RESULT_OK and arg1 to the order, and closes the sheet.
 */
public class AudioFoldersSortSheetDialog extends RoundedBottomSheetDialogFragment {
    public static final int SORT_BY_FILE_COUNT = 1;
    public static final int SORT_BY_NAME = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        // A missing ARG_CURRENT_SORT means by file count. Any value other than 2 is also shown as
        // file count.
        final int current = args.getInt("ARG_CURRENT_SORT", SORT_BY_FILE_COUNT);
        // 16 dp converted to pixels, e.g. 32 px at density 2.0.
        final int padding = Math.round(16 * getResources().getDisplayMetrics().density);

        final LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        final TextView title = new TextView(inflater.getContext());
        title.setText(R.string.sort_order);
        title.setTextAppearance(android.R.style.TextAppearance_Medium);
        root.addView(title);

        final RadioGroup group = new RadioGroup(inflater.getContext());
        group.addView(createOption(inflater, SORT_BY_FILE_COUNT, R.string.sort_by_file_count));
        group.addView(createOption(inflater, SORT_BY_NAME, R.string.sort_by_name));
        // The button is checked before the listener is set, so the starting state neither replies
        // nor closes the sheet.
        group.check(current == SORT_BY_NAME ? SORT_BY_NAME : SORT_BY_FILE_COUNT);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The message is read from the arguments on each change. Once sent, the key is
                // removed, so a later change finds null and only dismisses.
                final Message reply = args.getParcelable("ARG_REPLY_MSG");
                // Choosing the order already in use only closes the sheet.
                if (reply != null && checkedId != current) {
                    reply.what = Activity.RESULT_OK;
                    reply.arg1 = checkedId;
                    reply.sendToTarget();
                    args.remove("ARG_REPLY_MSG");
                }
                dismissSafely();
            }
        });
        root.addView(group);
        return root;
    }

    public final RadioButton createOption(LayoutInflater inflater, int sortOrder, int titleRes) {
        final RadioButton button = new RadioButton(inflater.getContext());
        // The id doubles as the sort code, which onCheckedChanged receives as checkedId and sends
        // as arg1.
        button.setId(sortOrder);
        button.setText(titleRes);
        return button;
    }
}
