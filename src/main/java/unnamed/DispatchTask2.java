/*
 * Gathers static throw helpers and several single-method interface implementations in one class.
 * Each static helper builds a message where one is needed and then throws, so a call site can
 * raise an exception with a single call. Two of them throw the checked EOFException through
 * sneakyThrow without declaring it. An instance also serves as a Crashlytics transformer that
 * turns a report into UTF-8 JSON bytes, as a component registrar processor that returns the
 * registrar's components unchanged, and as a media3 listener event keyed by kind.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.cache.CacheKeyFactory;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.google.android.datatransport.Transformer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;

import java.io.EOFException;
import java.nio.charset.Charset;
import java.util.List;

public final class DispatchTask2 implements CacheKeyFactory, ComponentRegistrarProcessor, Transformer, ListenerSet.Event {
   public final int kind;

   public DispatchTask2(int kind) {
      this.kind = kind;
   }

   public static void throwIllegalArgument(String message) {
      throw new IllegalArgumentException(message);
   }

   /**
    * Content "ab" and limit 5 give the message \n not found: limit=5 content=ab…, where \n is a
    * backslash followed by n and not a line break.
    */
   public static void throwNewlineNotFound(Object content, long limit) {
      String message = "\\n not found: limit=" + limit + " content=" + content + "\u2026";
      throw sneakyThrow(new EOFException(message));
   }

   public static void throwIllegalState(String message) {
      throw new IllegalStateException(message);
   }

   public static void throwAssertion(Object detail) {
      throw new AssertionError(detail);
   }

   public static void throwClassCast() {
      throw new ClassCastException();
   }

   /**
    * The value is appended to the caller's builder, which stays changed afterwards. A builder
    * holding "size=" with value 3 yields the message "size=3".
    */
   public static void throwIllegalArgumentWithValue(int value, StringBuilder builder) {
      builder.append(value);
      String message = builder.toString();
      throw new IllegalArgumentException(message);
   }

   public static void throwNullPointer(String message) {
      throw new NullPointerException(message);
   }

   /**
    * A null detail throws NullPointerException from toString instead of the intended exception.
    */
   public static void throwIllegalArgumentFor(Object detail) {
      throw new IllegalArgumentException(detail.toString());
   }

   /**
    * The parts are joined with no separator, so prefix "bad: ", first 1 and second "x" give "bad:
    * 1x".
    */
   public static void throwIllegalArgumentPair(Object first, Object second, String prefix) {
      String message = new StringBuilder(prefix).append(first).append(second).toString();
      throw new IllegalArgumentException(message);
   }

   public static void throwIllegalArgumentTriple(String prefix, Object first, Object second, Object third) {
      throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).append(third).toString());
   }

   public static void throwEof() {
      throw sneakyThrow(new EOFException());
   }

   @Override
   public Object apply(Object value) {
      CrashlyticsReport report = (CrashlyticsReport)value;
      DataTransportCrashlyticsReportSender.TRANSFORM.getClass();
      // Reading TRANSFORM makes sure DataTransportCrashlyticsReportSender is initialized before
      // the report is encoded, and the UTF-8 charset is looked up again on each call.
      return CrashlyticsReportJsonTransform.CRASHLYTICS_REPORT_JSON_ENCODER.encode(report).getBytes(Charset.forName("UTF-8"));
   }

   @Override
   public void invoke(Object value) {
      AnalyticsListener listener = (AnalyticsListener)value;
      switch(this.kind) {
      case 16:
         listener.getClass();
         return;
      case 17:
         listener.getClass();
         return;
      case 18:
         listener.getClass();
         return;
      case 19:
         listener.getClass();
         return;
      case 20:
         listener.getClass();
         return;
      case 21:
         listener.getClass();
         return;
      case 22:
         listener.getClass();
         return;
      case 23:
         listener.getClass();
         return;
      case 24:
         listener.getClass();
         return;
      case 25:
         listener.getClass();
         return;
      case 26:
         listener.getClass();
         return;
      case 27:
         listener.getClass();
         return;
      case 28:
         listener.getClass();
         return;
      default:
         listener.getClass();
         return;
      }
   }

   @Override
   public List processRegistrar(ComponentRegistrar registrar) {
      return registrar.getComponents();
   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at run time, so the original throwable is thrown unchanged. The
      // RuntimeException return type lets callers write throw sneakyThrow(...), so the compiler
      // sees that path as ending.
      throw (T)thrown;
   }
}
