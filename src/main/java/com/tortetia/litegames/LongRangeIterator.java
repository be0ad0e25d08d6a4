package com.tortetia.litegames;

import java.util.NoSuchElementException;

/**
 * Base helper for iterators that progress over long values.
 *
 * This class implements the {@link RangeIterator} interface and provides common
 * bookkeeping for iterating between an inclusive {@code min} and an inclusive
 * {@code max} long value. Subclasses can use {@link #getCurrent()} to access the
 * current value.
 */
public abstract class LongRangeIterator implements RangeIterator {
   private final long min;
   private long current;
   private final long max;

   /**
    * Create an iterator over the inclusive range {@code [min, max]}.
    * @param min inclusive lower bound
    * @param max inclusive upper bound
    */
   public LongRangeIterator(long min, long max) {
      this.min = min;
      this.max = max;
      // The cursor starts one below min, so the first next() moves it to min.
      this.reset();
   }

   /**
    * Check that the current cursor is within bounds and throw if not.
    * @throws NoSuchElementException if the current cursor value is outside [min, max]
    */
   protected final void checkValid() {
      // Before the first next() and after the last one the cursor is outside [min, max], so
      // getCurrent is valid only after next() returned true.
      if (this.current < this.min || this.current > this.max) {
         throw new NoSuchElementException();
      }
   }

   /**
    * Return the current long cursor value.
    */
   protected final long getCurrent() {
      return this.current;
   }

   /**
    * Whether the iterator has moved past the end of the range.
    */
   public boolean isEnd() {
      // Checks only the upper bound; before the first next() this returns false.
      return this.current > this.max;
   }

   /**
    * Reset the iterator to the position just before the first element.
    */
   public void reset() {
      this.current = this.min - 1L;
   }

   /**
    * Advance the cursor. Returns {@code true} if there are still elements left.
    */
   @Override
   public boolean next() {
      // Example min 3, max 5: returns true at 3, 4 and 5, then false at 6, and each later call
      // keeps increasing the cursor. If min > max, the first call returns false.
      ++this.current;
      return !this.isEnd();
   }
}
