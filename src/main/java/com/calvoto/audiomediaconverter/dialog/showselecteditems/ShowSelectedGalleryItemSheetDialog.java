/*
 * Works like the plain-file sheet, but for gallery entries held as a path string. Each GalleryItem
 * stores a media id and a path, and gets an id from IdUtils when it is constructed. The methods
 * rebuild a File from the path on every call to get the size title, the normalized path and the
 * file name subtitle.
 */
package com.calvoto.audiomediaconverter.dialog.showselecteditems;

import android.text.TextUtils;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.IdUtils;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ShowSelectedGalleryItemSheetDialog extends ShowSelectedItemsSheetDialog<ShowSelectedGalleryItemSheetDialog.GalleryItem> {

    @Override
    public final String computeState(ArrayList<GalleryItem> items) {
        // Produces the same id-then-comma format as the file sheet, e.g. "a,b," for two items and
        // an empty string for none.
        StringBuilder sb = new StringBuilder(items.size() * 8);
        for (GalleryItem it : items) {
            sb.append(it.itemId).append(',');
        }
        return sb.toString();
    }

    @Override
    public final String formatCountText(int count) {
        return getString(R.string.dialog_showSelectedFiles_fragment_selectedFilesCount, count);
    }

    @Override
    public final String getItemPath(GalleryItem item) {
        // Passing through File normalizes the string, e.g. "/a//b/" comes back as "/a/b" on a Unix
        // filesystem.
        File file = new File(item.path);
        return file.getPath();
    }

    @Override
    public final CharSequence getItemTitle(GalleryItem item) {
        // A new File on each call means the size is queried from the filesystem every time the
        // title is requested; a missing path yields 0.
        File file = new File(item.path);
        // Title = file size
        return FileUtils.formatFileSize(file.length());
    }

    @Override
    public final String getItemUuid(GalleryItem item) {
        return String.valueOf(item.itemId);
    }

    @Override
    public final String getItemSubtitle(GalleryItem item) {
        File file = new File(item.path);
        String filePath = file.getPath();
        String displayName = FileUtils.getFileName(filePath);
        String unknownName = "<unknown>";
        if (displayName != null && !TextUtils.isEmpty(displayName.trim()) && !unknownName.equalsIgnoreCase(displayName.trim())) {
            return displayName;
        } else {
            return FileUtils.getFileName(filePath);
        }
    }

    public static class GalleryItem {
        public final String itemId = IdUtils.generateId();
        public final long mediaId;
        public final String path;

        public GalleryItem(long mediaId, String path) {
            this.mediaId = mediaId;
            this.path = path;
        }
    }
}
