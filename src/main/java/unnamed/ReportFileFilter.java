/*
 * Filters file names for one of four Crashlytics file groups, chosen by kind, and never looks at
 * the directory argument.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

public final class ReportFileFilter implements FilenameFilter {
   public final int kind;

   public ReportFileFilter(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean accept(File dir, String name) {
      int kind = this.kind;
      boolean result = true;
      // Kind 0 accepts names starting with aqs., and kind 1 accepts any name starting with event.
      switch(kind) {
      case 0:
         return name.startsWith("aqs.");
      case 1: {
         Charset charset = CrashlyticsReportPersistence.ƽ;
         return name.startsWith("event");
      }
      case 2: {
         Charset charset = CrashlyticsReportPersistence.ƽ;
         // A name that starts with event but ends with an underscore is rejected, so event_ fails
         // while event1 passes.
         if(!name.startsWith("event") || name.endsWith("_")) {
            result = false;
         }

         return result;
      }
      default:
         // Both suffix checks lowercase the name first, so dump.HPROF is accepted as well.
         if(!name.toLowerCase().endsWith(".hprof") && !name.toLowerCase().endsWith(".perfetto-java-heap-dump")) {
            result = false;
         }

         return result;
      }
   }
}
