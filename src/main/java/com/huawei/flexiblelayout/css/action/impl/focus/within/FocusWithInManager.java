/*
 * Links views to focus-within tags stored under one fixed tag key. The attach method creates a
 * view's tag once, and later focus notifications and action lookups find that tag again through
 * the same key. The one shared instance is created lazily by the holder class.
 */
package com.huawei.flexiblelayout.css.action.impl.focus.within;

import android.view.View;

import com.tortetia.litegames.ViewTagHelper;

/**
 * Keeps a {@link FocusWithInTag} on each view as a view tag and forwards focus events to it.
 */
class FocusWithInManager {
  private static final String TAG_KEY = "_focus_within_tag_";

  static FocusWithInManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private FocusWithInManager() {
  }

  private static class InstanceHolder {
    private static final FocusWithInManager INSTANCE = new FocusWithInManager();
  }

  private FocusWithInTag getTag(View view) {
    FocusWithInTag tag = null;
    if (view == null) {
      return tag;
    }
    tag = ViewTagHelper.getTag(view, TAG_KEY, FocusWithInTag.class);
    return tag;
  }

  /**
   * Returns null for a null view or for a view that was never attached.
   */
  FocusWithInAction getAction(View view) {
    FocusWithInTag tag = getTag(view);
    if (tag == null) {
      return null;
    }
    FocusWithInAction action = tag.getAction();
    return action;
  }

  /**
   * Does nothing when the view has no tag, so focus events on views that were never attached are
   * dropped.
   */
  void notifyFocusGained(View view) {
    FocusWithInTag tag = getTag(view);
    if (tag != null) {
      tag.onFocusGained();
    }
  }

  void notifyFocusLost(View view) {
    FocusWithInTag tag = getTag(view);
    if (tag != null) {
      tag.onFocusLost();
    }
  }

  void attach(View view, FocusWithInAction action) {
    if (view == null) {
      return;
    }
    FocusWithInTag tag = getTag(view);
    // A tag that already exists is kept, so a second attach with a different action on the same
    // view has no effect.
    if (tag == null) {
      tag = new FocusWithInTag(view, action);
      ViewTagHelper.setTag(view, TAG_KEY, tag);
    }
  }
}
