/*
 * Routes "review" card actions to per-detail listeners. register hooks one static callback into
 * CardActionDispatcher. dispatchEvent extracts a key from the card's detail id and looks up the
 * listener that addListener stored under the hash code of the same key.
 */
package com.huawei.appgallery.appcomment.impl.control;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.secure.android.common.util.SafeString;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.CardActionDispatcher;
import com.tortetia.litegames.UrlUtils2;

public class CommentEventDispatcher {

    /**
     * Keyed by String.hashCode of the detail id, so two ids with equal hashes share a slot, and a
     * later addListener replaces the earlier listener.
     */
    private static final SparseArray<CommentEventListener> listeners = new SparseArray<>();

    private static ReviewCardCallback cardCallback = new ReviewCardCallback();

    private static class ReviewCardCallback implements CardActionDispatcher.CardHandler {

        @Override
        public void handle(Context context, BaseCardBean cardBean) {
            dispatchEvent(context, cardBean);
        }

    }

    private static void dispatchEvent(Context context, BaseCardBean cardBean) {
        if ((cardBean == null || TextUtils.isEmpty(cardBean.getDetailId_()))) {
            return ;
        }
        String detailId = UrlUtils2.stripQuery(cardBean.getDetailId_());
        if (TextUtils.isEmpty(detailId)) {
            return ;
        }
        // After the query is stripped, the key is the segment after the first '|' up to the next
        // '|'; for example "a|b|c" gives "b", and an id without '|' is used whole.
        int index = detailId.indexOf('|');
        if (index!=-1) {
            detailId = detailId.substring(index + 1);
            index = detailId.indexOf("|");
            if (index != -1) {
                detailId = SafeString.substring(detailId, 0, index);
            }
        }
        // When no listener is registered, the event is only logged and then dropped.
        CommentEventDispatcher.CommentEventListener listener = listeners.get(detailId.hashCode());
        if (listener != null) {
            listener.onCardEvent(context, cardBean);
        } else {
            AppCommentType.INSTANCE.i("CommentEventDispatcher", "listener is null: " + detailId);
        }
    }

    public static void register() {
        // Must be called before card actions arrive, or review cards are not dispatched.
        CardActionDispatcher.register("review", cardCallback);
    }

    public static void addListener(String detailId, CommentEventListener listener) {
        if ((TextUtils.isEmpty(detailId) || listener == null)) {
            return ;
        }
        listeners.put(detailId.hashCode(), listener);
    }

    public interface CommentEventListener {
        void onCardEvent(Context context, BaseCardBean cardBean);
    }

}
