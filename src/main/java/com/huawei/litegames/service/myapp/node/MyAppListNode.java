/*
 * Builds a node with a single card, and the card comes from the hosting activity instead of being
 * created here. createChildNode asks createMyAppListCard for the card, then creates its view,
 * binds it, registers the card with the node and attaches the view to the parent. If no card comes
 * back, nothing is added and false is returned.
 */
package com.huawei.litegames.service.myapp.node;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.ui.framework.cardframe.node.BaseNode;
import com.huawei.litegames.service.myapp.card.BaseMyAppListCard;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.MyAppCardProvider;

public class MyAppListNode extends BaseNode {

    private static final String TAG = "MyAppListNode";

    public MyAppListNode(Context context) {
        super(context, 1);
    }

    @Override
    public boolean createChildNode(ViewGroup parent, ViewGroup root) {
        View view;
        BaseMyAppListCard appListCard = createMyAppListCard();
        if (appListCard == null) {
            AppLogger2.logWarning(TAG, "appListCard is null");
            return false;
        }
        view = appListCard.createContentView();
        appListCard.bindCard(view);
        addCard(appListCard);
        parent.addView(view);
        return true;
    }

    /**
     * Walks from the node's context to its activity. Only an activity that implements
     * MyAppCardProvider can supply the card; any other activity yields null.
     */
    protected BaseMyAppListCard createMyAppListCard() {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity instanceof MyAppCardProvider) {
            return  ((MyAppCardProvider) activity).getCard();
        }
        AppLogger2.logWarning(TAG, "activity is not instanceof ICreateCardListener");
        return null;
    }
}
