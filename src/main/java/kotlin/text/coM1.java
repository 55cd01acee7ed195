/*
 * Implements a two-argument function over a CharSequence and a start index that returns either
 * null or a Pair of a position and a length. The search it runs is picked by the ঢ় field, which
 * is fixed at construction. Mode 0 passes a char array to StringsKt__StringsKt.ƽ. Every other mode
 * treats the data as a list of strings: a single-string list goes to StringsKt.ի, and a longer
 * list is scanned position by position here. In the list modes, a found (position, string) pair is
 * turned into (position, string length) at the end.
 */
package kotlin.text;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;

import unnamed.DispatchTask2;
import unnamed.MediaFactoryHelper;

public final class coM1 implements Function2 {
   /**
    * Picks the search: 0 for the char-array search, and any other value for the string-list
    * search.
    */
   public final int ঢ়;
   /**
    * Search data. invoke casts it to char[] when ঢ় is 0 and to a List of String otherwise, so
    * data of the wrong type fails with ClassCastException.
    */
   public final Object ĸ;

   public coM1(Object data, int mode) {
      this.ঢ় = mode;
      this.ĸ = data;
   }

   // Finds the first match at or after the start index and returns (index, match length), or null
   @Override
   public final Object invoke(Object input, Object start) {
      CharSequence sequence = (CharSequence)input;
      int index = (Integer)start;
      int mode = this.ঢ়;
      Object data = this.ĸ;
      switch (mode) {
         case 0:
            // getClass() makes a null input throw NullPointerException before any search starts.
            sequence.getClass();
            index = StringsKt__StringsKt.ƽ(sequence, (char[])data, index, false);
            // A negative result from ƽ means no match. Otherwise the reported length is always 1
            // in this mode.
            return index < 0 ? null : new Pair(index, 1);
         default:
            sequence.getClass();
            Pair found;
            search:
            if (((List)data).size() == 1) {
               Iterable strings = (Iterable)data;
               String single;
               if (strings instanceof List) {
                  List list = (List)strings;
                  int size = list.size();
                  if (size == 0) {
                     MediaFactoryHelper.throwNoSuchElement("List is empty.");
                     return null;
                  }

                  if (size != 1) {
                     DispatchTask2.throwIllegalArgument("List has more than one element.");
                     return null;
                  }

                  single = (String)list.get(0);
               } else {
                  Iterator iterator = strings.iterator();
                  if (!iterator.hasNext()) {
                     MediaFactoryHelper.throwNoSuchElement("Collection is empty.");
                     return null;
                  }

                  Object element = iterator.next();
                  if (iterator.hasNext()) {
                     DispatchTask2.throwIllegalArgument("Collection has more than one element.");
                     return null;
                  }

                  single = (String)element;
               }

               index = StringsKt.ի(sequence, single, index, false, 4);
               // The pair keeps the string itself rather than its length, so the shared conversion
               // at the end produces the length.
               found = index >= 0 ? new Pair(index, single) : null;
            } else {
               int step;
               int last;
               notFound: {
                  // Only this multi-string branch clamps a negative start to 0; for example, start
                  // -3 scans from position 0.
                  index = index < 0 ? 0 : index;
                  // The range includes sequence.length() itself, so the position just past the
                  // last char is also tried. There, String.regionMatches succeeds only for an
                  // empty string.
                  IntRange range = new IntRange(index, sequence.length(), 1);
                  // String inputs are compared with String.regionMatches, and other CharSequences
                  // go through ક. The two loops are otherwise the same.
                  if (!(sequence instanceof String)) {
                     step = range.step;
                     last = range.last;
                     // With step 1, the range is empty only when start is greater than the length
                     // (for example, start 10 on a 4-char text). In that case no position is tried
                     // and the result is null.
                     if (step <= 0 || index > last) {
                        if (step >= 0 || last > index) {
                           found = null;
                           break notFound;
                        }
                     }

                     while(true) {
                        // A fresh iterator is made for each position. The strings are tried in
                        // list order, and the first one that matches at this position wins, even
                        // if a later one is longer. For example, on "abc" with ["b", "bc"] from 0,
                        // position 1 yields "b", giving (1, 1).
                        Iterator iterator = ((Iterable)data).iterator();

                        Object candidate;
                        while(true) {
                           if (!iterator.hasNext()) {
                              candidate = null;
                              break;
                           }

                           candidate = iterator.next();
                           CharSequence prefix = (String)candidate;
                           if (StringsKt__StringsKt.ક(prefix, 0, sequence, index, prefix.length(), false)) {
                              break;
                           }
                        }

                        String match = (String)candidate;
                        if (match != null) {
                           found = new Pair(index, match);
                           break;
                        }

                        // The scan stops once last has been tried, so no position past
                        // sequence.length() is ever checked.
                        if (index == last) {
                           found = null;
                           break;
                        }

                        index += step;
                     }
                  } else {
                     step = range.step;
                     last = range.last;
                     if (step <= 0 || index > last) {
                        if (step >= 0 || last > index) {
                           found = null;
                           break notFound;
                        }
                     }

                     while(true) {
                        Iterator iterator = ((Iterable)data).iterator();

                        Object candidate;
                        while(true) {
                           if (!iterator.hasNext()) {
                              candidate = null;
                              break;
                           }

                           candidate = iterator.next();
                           String prefix = (String)candidate;
                           String text = (String)sequence;
                           // regionMatches(0, text, index, len) compares all of prefix against
                           // text from index onward. It returns false when that region runs past
                           // the end of text, so no separate bounds check is needed.
                           if (prefix.regionMatches(0, text, index, prefix.length())) {
                              break;
                           }
                        }

                        String match = (String)candidate;
                        if (match != null) {
                           found = new Pair(index, match);
                           // break search jumps straight to the length conversion. The non-String
                           // branch reaches the same point by falling out of its loops.
                           break search;
                        }

                        if (index == last) {
                           found = null;
                           break search;
                        }

                        index += step;
                     }
                  }
               }
            }

            // Turns (position, string) into (position, length); for example, "bc" found at 1 in
            // "abcd" becomes (1, 2).
            if (found != null) {
               Object position = found.first;
               String match = (String)found.second;
               found = new Pair(position, match.length());
            }

            return found;
      }
   }
}
