package com.huawei.fastsdk;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickcard.IElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the actions of a quick card ("Action.xxx" in card expressions). Before an expression of a
 * component runs, the card binds each action to that component: its context, host view, card data
 * and extra event info. Card expressions reach the action under its name and the native APIs it
 * adds.
 */
public abstract class AbsQuickCardAction {
    protected Context context;

    protected View targetView;

    protected JSONObject cardData;

    /**
     * The component the action acts for; runs card expressions.
     */
    protected IElement element;

    private QuickCardExtraInfo quickCardExtraInfo;

    /**
     * @return the name of the action, such as "Action.dinvoke"
     */
    public abstract String getName();

    /**
     * Binds the action to the component whose expression runs.
     */
    public void bindTargetContext(Context context, View targetView, JSONObject cardData, QAComponent component) {
        this.context = context;
        this.targetView = targetView;
        this.cardData = cardData;
        this.element = component;
    }

    public QuickCardExtraInfo getQuickCardExtraInfo() {
        return quickCardExtraInfo;
    }

    public void setQuickCardExtraInfo(QuickCardExtraInfo quickCardExtraInfo) {
        this.quickCardExtraInfo = quickCardExtraInfo;
    }

    /**
     * Values that card expressions reach by name besides the action itself; none here.
     */
    public Map<String, Object> getNativeApi() {
        return new HashMap<>();
    }

    /**
     * Whether the host's listener is told when this action is created; an action that the host
     * must set up returns true.
     */
    public boolean shouldTriggerListener() {
        return false;
    }
}
