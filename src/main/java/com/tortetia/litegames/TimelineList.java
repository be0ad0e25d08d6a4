/*
 * Keeps an ordered list of items plus a current index, and serves the items to ViewHolderAdapter
 * by position. adjustOffset pairs each item with the one offset steps away, clamped to the list
 * ends, and copies that partner's mirror values onto it. Negative offsets are walked from the end,
 * others from the start. Both walks stop at the first pair where either item is not an
 * InterpolableItem.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class TimelineList extends ViewHolderAdapter<Item> {
   /**
    * Stays 0 until setCurrentIndex receives a valid position; adding items does not change it.
    */
   private int currentIndex = 0;
   private List<Item> items = new ArrayList<>();

   private void adjustForward(int offset) {
      int index = 0;

      while(true) {
         if (index >= this.items.size()) {
            return;
         }

         Item right;
         // Clamps to the last item. For example, with 5 items and offset 2, index 3 and index 4
         // both read from item 4.
         if (index + offset >= this.items.size()) {
            right = this.items.get(this.items.size() - 1);
         } else {
            // With a positive offset the partner lies ahead and has not been updated yet, so each
            // item reads the partner's original values.
            right = this.items.get(index + offset);
         }

         Item left = this.items.get(index);
         if (!(right instanceof InterpolableItem) || !(left instanceof InterpolableItem)) {
            return;
         }

         this.interpolatePair(left, right);
         ++index;
      }
   }

   private void interpolatePair(Item left, Item right) {
      InterpolableItem lerpFrom = (InterpolableItem)left;
      InterpolableItem lerpTo = (InterpolableItem)right;
      float lerpMirror;
      float lerpRealMirror;
      // An item whose own getIndex equals the current index takes only the partner's mirror and a
      // real mirror of 0; every other item takes both values.
      if (left.getIndex() == this.getCurrentIndex()) {
         lerpMirror = lerpTo.getMirror();
         lerpRealMirror = 0.0F;
      } else {
         lerpMirror = lerpTo.getMirror();
         lerpRealMirror = lerpTo.getRealMirror();
      }

      lerpFrom.setMirror(lerpMirror, lerpRealMirror);
   }

   @Override
   public Item createHolder() {
      return this.createHolderForType(this.getCurrentIndex());
   }

   @Override
   public Item wrapHolder(Item holder) {
      // Returns the item at the holder's own index plus one, or null past the end or for a null
      // holder.
      return holder == null ? null : this.createHolderForType(holder.getIndex() + 1);
   }

   @Override
   public Item createHolderForType(int viewType) {
      // viewType is used directly as a list position; positions outside the list give null.
      return !this.isValidIndex(viewType) ? null : this.items.get(viewType);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public void add(Item item) {
      this.items.add(item);
      this.notifyItemClicked(item);
   }

   public int getCurrentIndex() {
      return this.currentIndex;
   }

   public boolean isValidIndex(int index) {
      return index < this.items.size() && index >= 0;
   }

   public void adjustOffset(int offset) {
      if (offset < 0) {
         // Walking from the end means each item's partner, which lies behind it, is read before it
         // is changed. Example: with 4 items and offset -1, index 3 reads 2, 2 reads 1, 1 reads 0,
         // and 0 clamps to itself.
         for(int index = this.items.size() - 1; index >= 0; --index) {
            Item right;
            if (index + offset < 0) {
               right = this.items.get(0);
            } else {
               right = this.items.get(index + offset);
            }

            Item left = this.items.get(index);
            if (!(right instanceof InterpolableItem) || !(left instanceof InterpolableItem)) {
               break;
            }

            this.interpolatePair(left, right);
         }

      } else {
         // Offset 0 also comes here and pairs every item with itself.
         this.adjustForward(offset);
      }
   }

   public void setCurrentIndex(int index) {
      // Out-of-range indices are ignored, and the previous value is kept.
      if (this.isValidIndex(index)) {
         this.currentIndex = index;
      }

   }
}
