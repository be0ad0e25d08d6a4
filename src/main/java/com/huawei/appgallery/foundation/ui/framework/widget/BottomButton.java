/*
 * Button that resizes itself to fit its text each time it is attached to a window. The text is
 * measured with a throwaway single-line TextView at the button's text size. The width then gets 8
 * dp padding on each side and is clamped between half the screen's short side and the screen width
 * minus the default start and end margins. The bounds are computed once in the constructors and
 * field initializer, so later screen changes do not update them.
 */
package com.huawei.appgallery.foundation.ui.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.tortetia.litegames.UiHelper;

public class BottomButton extends HwButton {
   /**
    * A field initializer runs after the superclass constructor, so getContext is already available
    * here.
    */
   private int halfScreenWidth = UiHelper.getScreenShortSideLength(this.getContext()) / 2;
   private int maxWidth;
   private int paddingStart;
   private int paddingEnd;
   private String btnText;

   public BottomButton(Context context) {
      super(context, null);
      // Example: a 1080 px wide screen with 48 px margins on each side gives a maxWidth of 984.
      this.maxWidth = ScreenUiHelper.getScreenWidth(this.getContext()) - ScreenUiHelper.getDefaultStartMargin(this.getContext()) - ScreenUiHelper.getDefaultEndMargin(this.getContext());
      this.paddingStart = UiHelper.dpToPx(this.getContext(), 8);
      this.paddingEnd = UiHelper.dpToPx(this.getContext(), 8);
      this.btnText = null;
   }

   public BottomButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.maxWidth = ScreenUiHelper.getScreenWidth(this.getContext()) - ScreenUiHelper.getDefaultStartMargin(this.getContext()) - ScreenUiHelper.getDefaultEndMargin(this.getContext());
      this.paddingStart = UiHelper.dpToPx(this.getContext(), 8);
      this.paddingEnd = UiHelper.dpToPx(this.getContext(), 8);
      this.btnText = null;
   }

   public BottomButton(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.maxWidth = ScreenUiHelper.getScreenWidth(this.getContext()) - ScreenUiHelper.getDefaultStartMargin(this.getContext()) - ScreenUiHelper.getDefaultEndMargin(this.getContext());
      this.paddingStart = UiHelper.dpToPx(this.getContext(), 8);
      this.paddingEnd = UiHelper.dpToPx(this.getContext(), 8);
      this.btnText = null;
   }

   /**
    * The pixel text size is divided by scaledDensity because TextView.setTextSize(float) in
    * measureText interprets its argument as sp. Empty text leaves the current width untouched.
    */
   private synchronized void updateWidth() {
      this.btnText = this.getBtnText();
      float textSize = this.getTextSize() / this.getContext().getResources().getDisplayMetrics().scaledDensity;
      int btnWidth = this.measureText(this.getContext(), this.btnText, textSize, true);
      if (this.btnText != null && this.btnText.length() > 0) {
         this.setButtonWidth(btnWidth);
      }

   }

   /**
    * Returns 0 for a null context, null or empty text, or zero size. Single-line mode makes the
    * measured width that of the whole text on one line.
    */
   private int measureText(Context ctx, String text, float textSize, boolean isWidth) {
      if (ctx != null && text != null && !text.isEmpty() && 0.0F != textSize) {
         TextView textView = new TextView(ctx);
         textView.setText(text);
         textView.setTextSize(textSize);
         textView.setSingleLine(true);
         textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         int textWidth = textView.getMeasuredWidth();
         int textHeight = textView.getMeasuredHeight();
         return isWidth ? textWidth : textHeight;
      } else {
         return 0;
      }
   }

   private String getBtnText() {
      CharSequence textCharSequence = this.getText();
      return textCharSequence != null ? textCharSequence.toString() : "";
   }

   /**
    * Example with halfScreenWidth 540 and maxWidth 984: measured 300 becomes 316 after padding, so
    * 540 is used. Measured 700 becomes 716 and is kept. Measured 1200 is clamped to 984.
    */
   private void setButtonWidth(int btnWidth) {
      ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
      // Without layout params there is nothing to resize, so the button keeps its layout width.
      if (layoutParams == null) {
         return;
      }

      btnWidth = btnWidth + this.paddingStart + this.paddingEnd;
      if (btnWidth >= this.halfScreenWidth && btnWidth <= this.maxWidth) {
         layoutParams.width = btnWidth;
      } else if (btnWidth > this.maxWidth) {
         layoutParams.width = this.maxWidth;
      } else {
         layoutParams.width = this.halfScreenWidth;
      }

      this.setLayoutParams(layoutParams);
   }

   /**
    * This is the only place the width is recalculated, so text set after attachment does not
    * resize the button until it is attached again.
    */
   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.updateWidth();
   }
}
