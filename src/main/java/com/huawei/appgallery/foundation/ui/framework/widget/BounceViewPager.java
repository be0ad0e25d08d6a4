/*
 * View pager that can hand touch events to a BounceHandler, which reports the pager's edges
 * through isLeft and isRight. Bounce is switched on by a styled XML attribute or by
 * setBounceEnable. The helper is created only in init2, so enabling bounce later on a pager built
 * without it has no effect, because of the null checks. Bounce handling starts only after more
 * than two ACTION_UP events. These are counted in both onInterceptTouchEvent and onTouchEvent.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.appmarket.hiappbase.Styleables;
import com.huawei.uikit.hwviewpager.widget.HwViewPager;
import com.tortetia.litegames.AppLogger2;

public class BounceViewPager extends HwViewPager implements BounceHandler.BounceView {
   private static final String TAG = BounceViewPager.class.getSimpleName();
   protected boolean bounceEnabled = false;
   /**
    * Must match the adapter's page count via setPageCount for isRight to detect the last page; the
    * default is 2.
    */
   private int pageCount = 2;
   private BounceHandler bounceHelper = null;
   /**
    * Stops counting once it passes 2, so it stays at 3 and cannot overflow.
    */
   private int touchUpCount = 0;
   private boolean bouncing = false;
   /**
    * Holds the last positionOffsetPixels from onPageScrolled. Zero means the page is settled,
    * which the edge checks require.
    */
   private int scrollState;

   public BounceViewPager(Context context) {
      super(context);
      this.init2((AttributeSet)null);
   }

   public BounceViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init2(attrs);
   }

   private void init2(AttributeSet attrs) {
      if (attrs != null) {
         TypedArray typedArray = null;

         try {
            // The TypedArray is recycled in finally even when reading the attribute throws. In
            // that case bounceEnabled stays false.
            typedArray = this.getContext().obtainStyledAttributes(attrs, Styleables.bounceViewPager);
            this.bounceEnabled = typedArray.getBoolean(Styleables.bounceViewPagerBounceEnable, false);
         } catch (Exception e) {
            AppLogger2.logError(TAG, "init(AttributeSet attrs) " + e.toString());
         } finally {
            if (typedArray != null) {
               typedArray.recycle();
            }

         }
      }

      if (this.bounceEnabled) {
         this.bounceHelper = new BounceHandler(this);
      }

   }

   /**
    * Vertical edges are never reported, so the bounce is horizontal only.
    */
   public boolean isBottom() {
      return false;
   }

   public boolean isLeft() {
      return this.getCurrentItem() == 0 && this.scrollState == 0;
   }

   public boolean isRight() {
      return this.getCurrentItem() == this.pageCount - 1 && this.scrollState == 0;
   }

   public boolean isTop() {
      return false;
   }

   public boolean onInterceptTouchEvent(MotionEvent ev) {
      if (this.touchUpCount <= 2 && MotionEvent.ACTION_UP == ev.getAction()) {
         ++this.touchUpCount;
      }

      this.bouncing = this.touchUpCount > 2 && true == this.bounceEnabled;
      // When the helper accepts the event, the pager still gets it so its own drag tracking stays
      // consistent. Its answer is ignored and the event is always intercepted.
      if (this.bouncing && this.bounceHelper != null && this.bounceHelper.recordTouchDown(ev)) {
         try {
            super.onInterceptTouchEvent(ev);
         } catch (IllegalArgumentException e) {
            AppLogger2.logWarning(TAG, "onInterceptTouchEvent  IllegalArgumentException:" + e.toString());
         }

         return true;
      } else {
         try {
            return super.onInterceptTouchEvent(ev);
         } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the superclass is swallowed and treated as not
            // intercepting.
            return false;
         }
      }
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      this.scrollState = positionOffsetPixels;
      super.onPageScrolled(position, positionOffset, positionOffsetPixels);
   }

   public boolean onTouchEvent(MotionEvent ev) {
      if (this.touchUpCount <= 2 && MotionEvent.ACTION_UP == ev.getAction()) {
         ++this.touchUpCount;
      }

      this.bouncing = this.touchUpCount > 2 && true == this.bounceEnabled;

      try {
         // Touch-up counting mirrors onInterceptTouchEvent. The helper takes the event only when
         // it returns true; otherwise the superclass handles it.
         return this.bouncing && this.bounceHelper != null && this.bounceHelper.onTouchEvent(ev) ? true : super.onTouchEvent(ev);
      } catch (IllegalArgumentException e) {
         AppLogger2.logError(TAG, "onTouchEvent(MotionEvent ev) " + e.toString());
         return false;
      }
   }

   /**
    * Only flips the flag, so it cannot create the helper if bounce was off at construction.
    */
   public void setBounceEnable(boolean enable) {
      this.bounceEnabled = enable;
   }

   public void setPageCount(int pageCount) {
      this.pageCount = pageCount;
   }
}
