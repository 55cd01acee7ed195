/*
 * Builds a File comparator for the media-browse sort menu. The name item gives name order, the
 * type item puts directories first, and any other id gives newest-first date order. Each
 * comparator places null entries, and entries with an empty name or path, ahead of valid ones.
 */
package com.calvoto.audiomediaconverter.mediabrowse;

import android.text.TextUtils;

import androidx.annotation.IdRes;

import com.calvoto.audiomediaconverter.R;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

abstract class MediaBrowseComparator {

    /**
     * Returns a raw Comparator. Any unknown menu id, not only the date item, falls back to
     * DateComparator.
     */
    public static Comparator createComparator(@IdRes int resId) {
        if (resId == R.id.menu_media_browse_sort_by_name) {
            return new NameComparator();
        }
        if (resId == R.id.menu_media_browse_sort_by_type) {
            return new TypeComparator();
        }
        return new DateComparator();
    }

    public static class NameComparator implements Comparator<File> {

        public NameComparator() {
        }

        @Override
        public int compare(final File file1, final File file2) {
            // The same reference, including two nulls, compares equal. Otherwise a null or empty
            // name sorts first.
            if (file1 == file2)
                return 0;
            if (file1 == null || TextUtils.isEmpty(file1.getName()))
                return -1;
            if (file2 == null || TextUtils.isEmpty(file2.getName()))
                return 1;

            // String.compareTo compares code points, so "Zoo" sorts before "apple" because
            // upper-case letters have lower values.
            return file1.getName().compareTo(file2.getName());
        }

    }

    public static class TypeComparator implements Comparator<File> {

        public TypeComparator() {
        }

        @Override
        public int compare(final File file1, final File file2) {
            if (file1 == file2)
                return 0;
            if (file1 == null)
                return -1;
            if (file2 == null)
                return 1;

            // Directories map to 0 and files to 1, so directories come first. Items within a group
            // compare equal, and a stable sort keeps their input order.
            return Integer.compare(file1.isDirectory() ? 0 : 1, file2.isDirectory() ? 0 : 1);
        }
    }

    public static class DateComparator implements Comparator<File> {


        public DateComparator() {
        }

        @Override
        public int compare(final File file1, final File file2) {
            if (file1 == file2)
                return 0;
            if (file1 == null || TextUtils.isEmpty(file1.getPath()))
                return -1;
            if (file2 == null || TextUtils.isEmpty(file2.getPath()))
                return 1;

            // lastModified is read from new File objects built from each path. A missing file
            // reports 0, so it sorts as the oldest.
            File copy1 = new File(file1.getPath());
            File copy2 = new File(file2.getPath());
            // The arguments are reversed to give newest first: with file1 at 2000 and file2 at
            // 1000, Date(1000).compareTo(Date(2000)) is -1, so file1 sorts first.
            return new Date(copy2.lastModified()).compareTo(new Date(copy1.lastModified()));
        }
    }
}
