/*
 * Adapts EditAudio tasks to the generic selected-items sheet. Each task is shown with its trimmed
 * duration as the title and its file name as the subtitle, and is keyed by taskId. The state
 * string comes from JoinAudioActivity.buildSnapshot. The operation value read in onCreate only
 * changes which count string is shown.
 */
package com.calvoto.audiomediaconverter.dialog.showselecteditems;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.JoinAudioActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;

public class ShowConvertedItemsSheetDialog extends ShowSelectedItemsSheetDialog<EditAudio> {
    /**
     * Defaults to 1, and stays 1 when no arguments bundle is set or the bundle has no "operation"
     * key.
     */
    public int operation = 1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            operation = args.getInt("operation", 1);
        }
    }

    @Override
    public final String computeState(ArrayList<EditAudio> items) {
        // Uses the same snapshot function as JoinAudioActivity, so the state string is built the
        // same way that activity builds it for this list.
        return JoinAudioActivity.buildSnapshot(items);
    }

    @Override
    public final String formatCountText(int count) {
        // Operation 3 is a join, anything else a conversion
        return operation == 3 ? getString(R.string.dialog_showJoinedFiles_fragment_selectedFilesCount, count) : getString(R.string.dialog_showConvertedFiles_fragment_selectedFilesCount, count);
    }

    @Override
    public final String getItemPath(EditAudio item) {
        return item.fileName;
    }

    @Override
    public final CharSequence getItemTitle(EditAudio item) {
        // Uses the trimmed duration, not the whole file's length, formatted as hours, minutes and
        // seconds.
        String duration = AppUtils.formatDuration(item.getTrimDuration(), AppUtils.DurationFormat.HH_MM_SS);

        ArrayList<String> parts = new ArrayList<>();
        parts.add(duration);

        // With only one part the join adds no separator, so the title is just the duration; any
        // further parts would be separated by a bullet.
        String file = TextUtils.join(" • ", parts);
        return new SpannableString(file);
    }

    @Override
    public final String getItemUuid(EditAudio item) {
        return item.taskId;
    }

    @Override
    public final String getItemSubtitle(EditAudio item) {
        String displayName = FileUtils.getFileName(item.fileName);
        String fileName = "<unknown>";
        // Keeps the name only when it is non-blank and is not the literal "<unknown>" in any
        // letter case; otherwise the file name is looked up again from the same path.
        if (displayName != null && !TextUtils.isEmpty(displayName.trim()) && !fileName.equalsIgnoreCase(displayName.trim())) {
            return displayName;
        } else {
            return FileUtils.getFileName(item.fileName);
        }
    }
}
