/*
 * Lists plain File objects in the selected-items sheet, wrapping each in a FileItem that carries
 * an id from IdUtils. Each row shows the file size as the title and the file name as the subtitle.
 * The id is used both as the row key and in the state string.
 */
package com.calvoto.audiomediaconverter.dialog.showselecteditems;

import android.text.TextUtils;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.IdUtils;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ShowSelectedFilesSheetDialog extends ShowSelectedItemsSheetDialog<ShowSelectedFilesSheetDialog.FileItem> {

    @Override
    public final String computeState(ArrayList<FileItem> items) {
        // Each id is followed by a comma, so ids a and b give "a,b," and an empty list gives an
        // empty string; eight chars per item is only a starting capacity.
        StringBuilder sb = new StringBuilder(items.size() * 8);
        for (FileItem it : items) {
            sb.append(it.itemId).append(',');
        }
        return sb.toString();
    }

    @Override
    public final String formatCountText(int count) {
        return getString(R.string.dialog_showSelectedFiles_fragment_selectedFilesCount, count);
    }

    @Override
    public final String getItemPath(FileItem item) {
        return item.file.getPath();
    }

    /**
     * File.length() returns 0 when the file is missing, so such a row shows a zero size.
     */
    @Override
    public final CharSequence getItemTitle(FileItem item) {
        // Title = file size
        return FileUtils.formatFileSize(item.file.length());
    }

    @Override
    public final String getItemUuid(FileItem item) {
        return String.valueOf(item.itemId);
    }

    @Override
    public final String getItemSubtitle(FileItem item) {
        String file = item.file.getPath();
        String displayName = FileUtils.getFileName(file);
        String fileName = "<unknown>";
        if (displayName != null && !TextUtils.isEmpty(displayName.trim()) && !fileName.equalsIgnoreCase(displayName.trim())) {
            return displayName;
        } else {
            return FileUtils.getFileName(file);
        }
    }

    public static class FileItem {
        public final String itemId = IdUtils.generateId();
        public final File file;

        public FileItem(File file) {
            this.file = file;
        }
    }
}
