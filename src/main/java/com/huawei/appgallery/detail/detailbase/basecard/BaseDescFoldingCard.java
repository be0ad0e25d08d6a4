/*
 * Abstract card that shows a description in a FoldingTextView and lets a click fold or unfold it.
 * A click sets pendingClick, sends an analytics event and toggles the text view. The text view's
 * onContentChanged callback then turns the arrow and, only while pendingClick is set, reports an
 * exposure for contentView and clears the flag. Subclasses must assign foldingTextView, arrowImage
 * and contentView before a click arrives, because onClick and onContentChanged use them without
 * null checks.
 */
package com.huawei.appgallery.detail.detailbase.basecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.appgallery.detail.detailbase.common.ArrowImageView;
import com.huawei.appgallery.detail.detailbase.common.FoldingTextView;
import com.huawei.appgallery.foundation.card.base.card.BaseDistCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.ViewScrollManager;
import com.tortetia.litegames.ExposureManager;

import java.util.LinkedHashMap;

public abstract class BaseDescFoldingCard extends BaseDistCard
    implements View.OnClickListener, FoldingTextView.OnContentChangedListener {
  protected FoldingTextView foldingTextView;
  protected ArrowImageView arrowImage;
  /**
   * Set by onClick and cleared by reportExposure, so at most one exposure is reported per user
   * click, and none for content changes that arrive without a click.
   */
  protected boolean pendingClick;
  protected View contentView;

  public BaseDescFoldingCard(Context context) {
    super(context);
  }

  @Override
  public void setCardBean(CardBean cardBean) {
    super.setCardBean(cardBean);
    this.cardBean = cardBean;
  }

  /**
   * Sends the click event with three values: the card title, the service type of the activity
   * hosting foldingTextView, and the layout id. Both cardBean and foldingTextView must already be
   * set.
   */
  protected void reportUpdateIntroClick() {
    LinkedHashMap<String, String> map = new LinkedHashMap();
    map.put("title", this.cardBean.getName_());
    map.put(
        "service_type",
        String.valueOf(AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(foldingTextView.getContext())))
    );
    map.put("layoutid", this.cardBean.getLayoutID());
    AnalyticsUtils.onEventWithMap("detail_updateintro_click", map);
  }

  /**
   * Does nothing unless a click is pending, and clears the flag after reporting. A second content
   * change without a new click therefore reports nothing.
   */
  protected void reportExposure(String pageUri, View view, boolean isActive) {
    if (this.pendingClick) {
      if (isActive) {
        ExposureManager.getInstance().notifyExposure(pageUri, view);
      } else {
        ViewScrollManager.getInstance().notifyExposure(pageUri, view);
      }
      this.pendingClick = false;
    }
  }

  /**
   * Uses the view's tag as a cache of the last text applied. It returns false and leaves the view
   * alone when the view is null, the new text is empty, or the tag already equals it. Otherwise it
   * stores the text in the tag, sets it on the view and returns true. For example, calling it
   * twice with "abc" returns true and then false.
   */
  protected boolean setDescContent(String descContent) {
    if (foldingTextView != null && !TextUtils.isEmpty(descContent)) {
      String currentContent = "";
      // A missing or non-String tag counts as empty, so non-empty text is always applied in that
      // case.
      if (foldingTextView.getTag() instanceof String) {
        currentContent = (String) foldingTextView.getTag();
      }
      if (!(TextUtils.isEmpty(currentContent) || !currentContent.equals(descContent))) {
        return false;
      }
      foldingTextView.setTag(descContent);
      foldingTextView.setContent(descContent);
      return true;
    }

    return false;
  }

  @Override
  public void onClick(View view) {
    // Set before toggling, so it is already true if the toggle leads to an onContentChanged
    // callback.
    pendingClick = true;
    reportUpdateIntroClick();
    foldingTextView.toggleFolding();
  }

  @Override
  public void onContentChanged(
      boolean reportExpandStatus,
      FoldingTextView.FoldState foldState,
      String preContent,
      String currentContent) {
    // Callbacks with reportExpandStatus false change neither the arrow nor pendingClick, so a
    // pending click stays pending.
    if (!reportExpandStatus) {
      return;
    }
    // Only GONE is turned into VISIBLE; an INVISIBLE arrow is left as it is.
    if (this.arrowImage.getVisibility() == View.GONE) {
      this.arrowImage.setVisibility(View.VISIBLE);
    }
    // The fully shown state points the arrow up and reports through ExposureManager. Any other
    // state reports through ViewScrollManager.
    if (foldState == FoldingTextView.FoldState.All) {
      this.arrowImage.setArrowUp(true);
      reportExposure(cardBean.getPageUri(), contentView, true);
    } else {
      this.arrowImage.setArrowUp(false);
      reportExposure(cardBean.getPageUri(), contentView, false);
    }
  }
}
