/*
 * Routes card click events to per-card listeners chosen from each card bean's detail id. init
 * hooks two static adapters into CardEventDispatcher and CardActionDispatcher, and each adapter
 * calls dispatchDetailId with a flag that picks either the buoy map or the regular map. Callers
 * fill those maps through registerListener and registerBuoyListener. dispatch wraps a bare id
 * string in a new bean and sends it back through CardEventDispatcher. The maps and adapters are
 * static, so every instance shares one registry.
 */
package com.huawei.appgallery.forum.base.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appgallery.forum.base.api.IForumCardDispatcher;
import com.huawei.appgallery.forum.base.util.ForumStringFilterUtil;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.dispatcher.CardEventDispatcher;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.CardActionDispatcher;

@Singleton
@ApiDefine(uri = IForumCardDispatcher.class)
public final class ForumCardEventDispatcher implements IForumCardDispatcher {
  /**
   * Maps the hash code of a card id string to its listener; used when the buoy flag is false.
   */
  private static final SparseArray<Listener> LISTENERS = new SparseArray<Listener>();
  /**
   * Same keying as LISTENERS, but read only when the event comes through the buoy adapter.
   */
  private static final SparseArray<Listener> BUOY_LISTENERS = new SparseArray<Listener>();
  private static ForumBaseListener forumBaseListener = new ForumBaseListener();
  private static BuoyForumBaseListener buoyForumBaseListener = new BuoyForumBaseListener();
  private static final String TAG = "ForumCardEventDispatcher";

  /**
   * Reduces the detail id to a card id, then looks up that id's hash code in the map the flag
   * selects. A null bean, an empty id or an empty filtered id ends the call silently, and a
   * missing listener is only logged.
   */
  private static void dispatchDetailId(Context context, BaseCardBean cardBean, boolean isBoui) {
    if (cardBean == null || TextUtils.isEmpty(cardBean.getDetailId_())) {
      return;
    }

    String cardDetailId = ForumStringFilterUtil.removeStringAfterQuestionMark(cardBean.getDetailId_());
    if (TextUtils.isEmpty(cardDetailId)) {
      return;
    }
    // For "a|b|c" the text after the first '|' is "b|c", and cutting at the next '|' gives "b".
    // For "a|b" the result is "b". An id with no '|' is used whole.
    int appDetailStart = cardDetailId.indexOf('|');
    if (appDetailStart != -1) {
      cardDetailId = cardDetailId.substring(appDetailStart + 1);
      appDetailStart = cardDetailId.indexOf("|");
      if (appDetailStart != -1) {
        cardDetailId = SafeString.substring(cardDetailId, 0, appDetailStart); // 获取cardId
      }
    }
    Listener listener;
    if(isBoui) {
      listener = BUOY_LISTENERS.get(cardDetailId.hashCode());
    } else {
      listener = LISTENERS.get(cardDetailId.hashCode());
    }
    if (listener != null) {
      listener.onEvent(context, cardBean);
    } else {
      Logger.i(TAG, "listener is null: " + cardDetailId);
    }
  }

  /**
   * Hooks both listeners into CardEventDispatcher and CardActionDispatcher (the main lists' card
   * clicks) under "forum" and "buoy_forum". Events reach dispatchDetailId only after this runs.
   */
  public static void init() {
    CardEventDispatcher.registerListenner("forum", forumBaseListener);
    CardEventDispatcher.registerListenner("buoy_forum", buoyForumBaseListener);
    CardActionDispatcher.register("forum", forumBaseListener::onEvent);
    CardActionDispatcher.register("buoy_forum", buoyForumBaseListener::onEvent);
  }

  /**
   * The bean carries only the detail id, so listeners must not rely on any other fields. It
   * reaches dispatchDetailId only if init has registered the adapters.
   */
  @Override
  public void dispatch(Context context, String detailId) {
    BaseCardBean cardBean = new BaseCardBean();
    cardBean.setDetailId_(detailId);
    CardEventDispatcher.getInstance().dispatch(context, cardBean, 0);
  }

  /**
   * A null listener or empty id is ignored. A later call with the same id replaces the earlier
   * listener.
   */
  @Override
  public void registerBuoyListener(String detailId, Listener listener) {
    if (TextUtils.isEmpty(detailId) || listener == null) {
      return;
    }

    BUOY_LISTENERS.put(detailId.hashCode(), listener);
  }

  @Override
  public void registerListener(String detailId, Listener listener) {
    if (TextUtils.isEmpty(detailId) || listener == null) {
      return;
    }
    LISTENERS.put(detailId.hashCode(), listener);
  }

  /**
   * Removes only from the regular map; nothing in the file removes buoy listeners.
   */
  @Override
  public void unregisterListener(String detailId) {
    if (TextUtils.isEmpty(detailId)) {
      return;
    }
    LISTENERS.remove(detailId.hashCode());
  }

  /**
   * Adapter for events from the main lists; the buoy adapter below differs only in the flag it
   * passes.
   */
  private static class ForumBaseListener implements CardEventDispatcher.Listenner {

    @Override
    public void onEvent(Context context, BaseCardBean cardBean) {
      dispatchDetailId(context, cardBean, false);
    }
  }

  private static class BuoyForumBaseListener implements CardEventDispatcher.Listenner {

    @Override
    public void onEvent(Context context, BaseCardBean cardBean) {
      dispatchDetailId(context, cardBean, true);
    }
  }
}
