package com.huawei.quickcard.action;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.quickcard.CardContext;
import com.huawei.quickcard.base.log.CardLogUtils;
import com.huawei.quickcard.utils.ViewUtils;

import java.util.Map;

/**
 * Runs the action of a view's event (its handler expression) in the card the view belongs to.
 */
public final class ActionsHelper {
    private static final String TAG = "ActionsHelper";

    private ActionsHelper() {
    }

    /**
     * Runs actionContent in the card context of view. Nothing runs when the content is empty or
     * the view belongs to no card; evaluation errors are only logged. The card context takes the
     * expression alone, so extras (the event's values) are only logged.
     *
     * @param view          view whose event fired
     * @param actionContent handler expression
     * @param extras        event values, may be null
     */
    public static void doAction(View view, String actionContent, @Nullable Map<String, Object> extras) {
        if (view == null || TextUtils.isEmpty(actionContent)) {
            return;
        }
        CardContext cardContext = ViewUtils.getCardContext(view);
        if (cardContext == null) {
            CardLogUtils.w(TAG, "no card context, action dropped");
            return;
        }
        try {
            cardContext.executeExpr(actionContent);
        } catch (Exception e) {
            CardLogUtils.w(TAG, "do action failed, extras: " + extras, e);
        }
    }
}
