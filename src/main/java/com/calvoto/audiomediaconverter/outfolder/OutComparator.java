/*
 * Builds sort orders for lists of media files from an integer code. The codes pair up over date,
 * name, duration and size, with even codes sorting descending and odd codes ascending. Each
 * comparator puts null entries before all others in either direction, and size and date also do
 * this for entries with an empty path. Size and date are read from disk on every comparison, while
 * name and duration use fields already on the object.
 */
package com.calvoto.audiomediaconverter.outfolder;

import android.text.TextUtils;

import com.calvoto.audiomediaconverter.outfolder.model.BaseMediaFile;

import java.io.File;
import java.util.Comparator;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class OutComparator
{
    // The returned Comparator is raw; callers use it with their own BaseMediaFile subtype.
    public static Comparator createComparator(int type)
    {
        // An order of 1 sorts descending, 0 ascending.
        int desc = 1;

        switch (type)
        {
            // Code 0, and any code outside 1 to 7, gives date with the newest first.
            default:
                return new DateComparator<>(desc);

            case 1:
                desc = 0;
                return new DateComparator<>(desc);

            case 2:
                return new NameComparator<>(desc);

            case 3:
                desc = 0;
                return new NameComparator<>(desc);

            case 4:
                return new DurationComparator<>(desc);

            case 5:
                desc = 0;
                return new DurationComparator<>(desc);

            case 6:
                return new SizeComparator<>(desc);

            case 7:
                desc = 0;
                return new SizeComparator<>(desc);
        }
    }

    public abstract static class BaseComparator<T extends BaseMediaFile> implements Comparator<T>
    {
        /**
         * Only 1 selects descending; any other value gives ascending.
         */
        public final int order;

        public BaseComparator(int order)
        {
            this.order = order;
        }
    }

    public static class SizeComparator<T extends BaseMediaFile> extends BaseComparator<T>
    {

        public SizeComparator(int order)
        {
            super(order);
        }

        @Override
        public final int compare(T lhs, T rhs)
        {
            // The same instance, including both sides null, compares as equal before any null
            // check.
            if (lhs == rhs)
            {
                return 0;
            }
            else if (lhs == null || TextUtils.isEmpty(lhs.path))
            {
                // A null or pathless left side sorts first whatever the order.
                return -1;
            }
            else if (rhs == null || TextUtils.isEmpty(rhs.path))
            {
                return 1;
            }
            else
            {
                // File.length gives 0 for a missing file, so such entries sort as empty files.
                long lhsSize = new File(lhs.path).length();
                long rhsSize = new File(rhs.path).length();

                if (order == 1)
                {
                    // Long.compare avoids the overflow that subtracting two longs could cause.
                    return Long.compare(rhsSize, lhsSize);
                }
                else
                {
                    return Long.compare(lhsSize, rhsSize);
                }
            }
        }
    }

    public static class DurationComparator<T extends BaseMediaFile> extends BaseComparator<T>
    {

        public DurationComparator(int order)
        {
            super(order);
        }

        @Override
        public final int compare(T lhs, T rhs)
        {
            if (lhs == rhs)
            {
                return 0;
            }
            else if (lhs == null)
            {
                return -1;
            }
            else if (rhs == null)
            {
                return 1;
            }
            else
            {
                // Reads the stored durationMillis, so unlike size and date no file is touched.
                long lhsDur = lhs.durationMillis;
                long rhsDur = rhs.durationMillis;

                if (order == 1)
                {
                    return Long.compare(rhsDur, lhsDur);
                }
                else
                {
                    return Long.compare(lhsDur, rhsDur);
                }
            }
        }
    }

    public static class DateComparator<T extends BaseMediaFile> extends BaseComparator<T>
    {

        public DateComparator(int order)
        {
            super(order);
        }

        @Override
        public final int compare(T lhs, T rhs)
        {
            if (lhs == rhs)
            {
                return 0;
            }
            else if (lhs == null || TextUtils.isEmpty(lhs.path))
            {
                return -1;
            }
            else if (rhs == null || TextUtils.isEmpty(rhs.path))
            {
                return 1;
            }
            else
            {
                // lastModified is read from disk on each call and gives 0 for a missing file, so
                // such entries sort as the oldest.
                File lhsFile = new File(lhs.path);
                File rhsFile = new File(rhs.path);

                if (order == 1)
                {
                    return Long.compare(rhsFile.lastModified(), lhsFile.lastModified());
                }
                else
                {
                    return Long.compare(lhsFile.lastModified(), rhsFile.lastModified());
                }
            }
        }
    }

    public static class NameComparator<T extends BaseMediaFile> extends BaseComparator<T>
    {
        public NameComparator(int order)
        {
            super(order);
        }

        @Override
        public final int compare(T lhs, T rhs)
        {
            if (lhs == rhs)
            {
                return 0;
            }
            else if (lhs == null || lhs.filePath == null)
            {
                // A null filePath puts the left side first in either order; an empty string is
                // still compared normally.
                return -1;
            }
            else if (rhs == null || rhs.filePath == null)
            {
                return 1;
            }
            else
            {
                if (order == 1)
                {
                    // String.compareTo compares UTF-16 code units, so case matters: "Zeta" sorts
                    // before "alpha" in ascending order.
                    return rhs.filePath.compareTo(lhs.filePath);
                }
                else
                {
                    return lhs.filePath.compareTo(rhs.filePath);
                }
            }
        }
    }
}
