/*
 * Decides whether a span of text should be laid out right to left. Each public constant pairs an
 * optional scanning strategy with a fallback direction. The strategy classifies characters with
 * Character.getDirectionality into 0 for RTL, 1 for LTR or 2 for no strong direction. decide turns
 * 0 and 1 into an answer. A result of 2, or a missing strategy, falls back to the constant's
 * default or, for LOCALE, to the default locale's layout direction.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import java.util.Locale;

public final class TextDirectionHeuristics {
   public static final TextDirectionHeuristic LTR = new ConstantHeuristic((DirectionalityHeuristic)null, false);
   public static final TextDirectionHeuristic RTL = new ConstantHeuristic((DirectionalityHeuristic)null, true);
   public static final TextDirectionHeuristic FIRST_STRONG_LTR = new ConstantHeuristic(TextDirectionHeuristics.FirstStrongHeuristic.INSTANCE, false);
   public static final TextDirectionHeuristic FIRST_STRONG_RTL = new ConstantHeuristic(TextDirectionHeuristics.FirstStrongHeuristic.INSTANCE, true);
   public static final TextDirectionHeuristic ANY_STRONG_LTR = new ConstantHeuristic(TextDirectionHeuristics.AnyStrongHeuristic.INSTANCE, false);
   public static final TextDirectionHeuristic LOCALE = TextDirectionHeuristics.LocaleHeuristic.INSTANCE;

   /**
    * Maps Character directionality LEFT_TO_RIGHT (0) to 1, and RIGHT_TO_LEFT (1) and
    * RIGHT_TO_LEFT_ARABIC (2) to 0. Everything else, digits and spaces included, maps to 2.
    */
   static int classifyDirection(int directionality) {
      switch(directionality) {
      case 0:
         return 1;
      case 1:
      case 2:
         return 0;
      default:
         return 2;
      }
   }

   /**
    * Works like classifyDirection but also counts explicit embedding and override marks: LRE and
    * LRO (14, 15) count as LTR, and RLE and RLO (16, 17) count as RTL.
    */
   static int classifyStrongDirection(int directionality) {
      switch(directionality) {
      case 0:
         return 1;
      case 1:
      case 2:
         return 0;
      default:
         switch(directionality) {
         case 14:
         case 15:
            return 1;
         case 16:
         case 17:
            return 0;
         default:
            return 2;
         }
      }
   }

   private abstract static class AbstractHeuristic implements TextDirectionHeuristic {
      private final TextDirectionHeuristics.DirectionalityHeuristic heuristic;

      AbstractHeuristic(TextDirectionHeuristics.DirectionalityHeuristic heuristic) {
         this.heuristic = heuristic;
      }

      /**
       * A result of 0 means RTL and 1 means LTR. Any other result falls back to isRtlDefault.
       */
      private boolean decide(CharSequence cs, int start, int count) {
         int result = this.heuristic.evaluate(cs, start, count);
         if (result != 0) {
            return result != 1 ? this.isRtlDefault() : false;
         } else {
            return true;
         }
      }

      @Override
      public boolean isRtl(CharSequence cs, int start, int count) {
         // Rejects a null sequence, a negative start or count, or a range past the end. Example:
         // start 2 with count 4 on a 5-character text fails because 5 - 4 < 2.
         if (cs != null && start >= 0 && count >= 0 && cs.length() - count >= start) {
            return this.heuristic == null ? this.isRtlDefault() : this.decide(cs, start, count);
         } else {
            throw new IllegalArgumentException();
         }
      }

      protected abstract boolean isRtlDefault();
   }

   /**
    * Only the instance with rtl true exists. With it, the first RTL character returns 0 at once.
    * LTR characters only set foundStrong to 1, so text whose strong characters are all LTR returns
    * 1, and text with none returns 2.
    */
   private static class AnyStrongHeuristic implements TextDirectionHeuristics.DirectionalityHeuristic {
      static final TextDirectionHeuristics.AnyStrongHeuristic INSTANCE = new TextDirectionHeuristics.AnyStrongHeuristic(true);
      private final boolean rtl;

      private AnyStrongHeuristic(boolean rtl) {
         this.rtl = rtl;
      }

      @Override
      public int evaluate(CharSequence cs, int start, int count) {
         int end = count + start;
         int foundStrong = 0;

         while(start < end) {
            int direction = TextDirectionHeuristics.classifyDirection(Character.getDirectionality(cs.charAt(start)));
            if (direction != 0) {
               if (direction != 1) {
                  // Neutral characters keep the flag as it is, so an earlier strong character is
                  // not forgotten.
                  direction = foundStrong;
               } else {
                  if (!this.rtl) {
                     return 1;
                  }

                  direction = 1;
               }
            } else {
               if (this.rtl) {
                  return 0;
               }

               direction = 1;
            }

            ++start;
            foundStrong = direction;
         }

         if (foundStrong != 0) {
            return this.rtl ? 1 : 0;
         } else {
            return 2;
         }
      }
   }

   private static class ConstantHeuristic extends TextDirectionHeuristics.AbstractHeuristic {
      private final boolean rtl;

      ConstantHeuristic(TextDirectionHeuristics.DirectionalityHeuristic heuristic, boolean rtl) {
         super(heuristic);
         this.rtl = rtl;
      }

      @Override
      protected boolean isRtlDefault() {
         return this.rtl;
      }
   }

   private interface DirectionalityHeuristic {
      int evaluate(CharSequence cs, int start, int count);
   }

   private static class FirstStrongHeuristic implements TextDirectionHeuristics.DirectionalityHeuristic {
      static final TextDirectionHeuristics.FirstStrongHeuristic INSTANCE = new TextDirectionHeuristics.FirstStrongHeuristic();

      @Override
      public int evaluate(CharSequence cs, int start, int count) {
         int end = count + start;

         int result;
         // Stops at the first character classified 0 or 1, skipping leading neutral characters.
         // Example: in "12 abc" the digits and the space give 2 and 'a' gives 1, so the text reads
         // as LTR.
         for(result = 2; start < end && result == 2; ++start) {
            result = TextDirectionHeuristics.classifyStrongDirection(Character.getDirectionality(cs.charAt(start)));
         }

         return result;
      }
   }

   private static class LocaleHeuristic extends TextDirectionHeuristics.AbstractHeuristic {
      static final TextDirectionHeuristics.LocaleHeuristic INSTANCE = new TextDirectionHeuristics.LocaleHeuristic();

      LocaleHeuristic() {
         super((TextDirectionHeuristics.DirectionalityHeuristic)null);
      }

      @Override
      protected boolean isRtlDefault() {
         boolean rtl;
         // 1 is View.LAYOUT_DIRECTION_RTL, so LOCALE answers true only for an RTL default locale.
         if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            rtl = true;
         } else {
            rtl = false;
         }

         return rtl;
      }
   }
}
