/*
 * One Comparator holds several unrelated orderings, and the selector given at construction picks
 * which one compare() uses. The orderings are: a Format field descending, newest file first, file
 * names in reverse, file-name prefixes ascending, integers with -1 first, cache spans by a long
 * field, custom attributes by a string key, cue infos by a long field, and a delegated j8
 * comparison. Each branch casts both arguments, so the sorted elements must match the selector's
 * type.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.text.webvtt.WebvttCueInfo;

import com.applovin.impl.i8;
import com.applovin.impl.j8;
import com.google.common.collect.Ordering;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    // Selects which ordering compare() applies
    public final int type;

    public SortComparator(int i) {
        this.type = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = this.type;
        int i2 = 0;
        switch (i) {
            case 0:
                // Subtracting obj from obj2 sorts in descending order. For example, values 5 and 3
                // give -2, which places 5 first.
                return ((Format) obj2).ъ - ((Format) obj).ъ;
            case 1:
                File file = (File) obj;
                // The arguments are swapped in the call, so larger lastModified times, meaning
                // newer files, sort first.
                return Long.compare(((File) obj2).lastModified(), file.lastModified());
            case 2:
                File file2 = (File) obj;
                File file3 = (File) obj2;
                Charset charset = CrashlyticsReportPersistence.ƽ;
                // Comparing obj2's name to obj's reverses natural order, so "b" sorts before "a".
                return file3.getName().compareTo(file2.getName());
            case 3:
                File file4 = (File) obj;
                File file5 = (File) obj2;
                Charset charset2 = CrashlyticsReportPersistence.ƽ;
                String name = file4.getName();
                // Only a prefix of a length read from CrashlyticsReportPersistence is compared, so
                // names sharing that prefix tie. substring throws if either name is shorter than
                // that length.
                int i4 = CrashlyticsReportPersistence.ક;
                return name.substring(0, i4).compareTo(file5.getName().substring(0, i4));
            case 4:
                Integer num = (Integer) obj;
                Integer num2 = (Integer) obj2;
                Ordering ordering = DefaultTrackSelector.ъ;
                // -1 sorts before any other value
                if (num.intValue() == -1) {
                    // Trace: (-1, -1) gives 0, (-1, 5) gives -1, (5, -1) gives 1 and (7, 3) gives
                    // 4. So -1 leads and all other values sort ascending.
                    if (num2.intValue() != -1) {
                        i2 = -1;
                    }
                } else {
                    i2 = num2.intValue() == -1 ? 1 : num.intValue() - num2.intValue();
                }
                return i2;
            case 5:
                CacheSpan cacheSpan = (CacheSpan) obj;
                CacheSpan cacheSpan2 = (CacheSpan) obj2;
                long j = cacheSpan.Ψ;
                long j2 = cacheSpan2.Ψ;
                long j3 = j - j2;
                // Equal keys fall back to CacheSpan's own compareTo. Otherwise the sign comes from
                // a direct comparison rather than from the difference, so keys 10 and 20 give -1.
                if (j3 == 0) {
                    return cacheSpan.compareTo(cacheSpan2);
                }
                if (j < j2) {
                    return -1;
                }
                return 1;
            case 6:
                CrashlyticsReport.CustomAttribute customAttribute = (CrashlyticsReport.CustomAttribute) obj;
                CrashlyticsReport.CustomAttribute customAttribute2 = (CrashlyticsReport.CustomAttribute) obj2;
                // Attributes are ordered by the natural String order of the value each returns.
                return customAttribute.ರ().compareTo(customAttribute2.ರ());
            case 7:
                WebvttCueInfo webvttCueInfo = (WebvttCueInfo) obj;
                WebvttCueInfo webvttCueInfo2 = (WebvttCueInfo) obj2;
                // Long.compare gives the sign without subtracting, so very large values still
                // order correctly.
                return Long.compare(webvttCueInfo.ರ, webvttCueInfo2.ರ);
            default:
                // Selectors 8 and above, and negatives, delegate to i8's static comparison of two
                // j8 values.
                return i8.ൔ((j8) obj, (j8) obj2);
        }
    }
}
