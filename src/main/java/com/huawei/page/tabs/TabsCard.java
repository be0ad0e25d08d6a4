/*
 * Lays out a TabItem child and a TabContent child inside a RelativeLayout and connects them
 * through a controller chosen by interaction type. buildChild records which child is which and
 * whether the item came first. buildChildView uses that order and the orientation to place the
 * content beside, above or below the item. bindChild pushes the parent's interaction type down to
 * both children before they bind, then creates and subscribes the controller, which
 * bindEnvironment unsubscribes and drops.
 */
package com.huawei.page.tabs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.page.tabcontent.TabContentView;
import com.huawei.page.tabitem.TabItemCard;
import com.tortetia.litegames.ContainerNodeComponent;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.TabSubscriber;
import com.tortetia.litegames.TabsEventsFactory;

public class TabsCard extends ContainerNodeComponent<TabsData> {

    /**
     * Set in buildChild; both this and tabItemNode must be non-null for layout and binding to
     * proceed.
     */
    private FLCell tabContentNode;
    private FLCell tabItemNode;
    // TabItem是否排在TabContent之前
    private boolean itemFirst;
    /**
     * Created in bindChild from the interaction type and cleared in bindEnvironment.
     */
    private TabSubscriber tabsController;

    // 把父节点的交互类型下发给TabItem和TabContent子节点，覆盖子节点自身的声明。
    private void propagateInteractionType(String interactionType) {
        for (int index = 0; index < getChildCount(); index++) {
            FLCell<CardData> dataHolder = getChildAt(index);
            if (dataHolder instanceof TabItemCard) {
                ((TabItemCard) dataHolder).setInteractionTypeOverride(interactionType);
            } else if ((Object) dataHolder instanceof TabContentView) {
                ((TabContentView) (Object) dataHolder).setInteractionType(interactionType);
            }
        }
    }

    @Override
    protected View buildChild(FLContext flContext, FLCell dataHolder, CardData nodeData, ViewGroup parent) {
        View view = super.buildChild(flContext, dataHolder, nodeData, parent);
        if (dataHolder instanceof TabItemCard) {
            tabItemNode = dataHolder;
            // Id 1 is the anchor that buildChildView positions the content against; the content
            // view gets id 2.
            view.setId(1);
            // itemFirst is true only when no content child was built earlier: children [TabItem,
            // TabContent] give true, [TabContent, TabItem] give false.
            if (tabContentNode == null) {
                itemFirst = true;
            }
        } else if (dataHolder instanceof TabContentView) {
            tabContentNode = dataHolder;
            view.setId(2);
        }
        return view;
    }

    @Override
    public String getType() {
        return "tabs";
    }

    @Override
    protected View buildChildView(FLContext context, @NonNull TabsData data, @NonNull ViewGroup parent) {
        View ret = super.buildChildView(context, data, parent);
        // Without both children no layout rules are set and the card yields no view.
        if (tabItemNode == null || tabContentNode == null) {
            Logger4.error("Tabs", "buildChildView failed, Tabs node should contain TabItem and TabContent.");
            return null;
        }
        RelativeLayout.LayoutParams tabItemParams =
            (RelativeLayout.LayoutParams) tabItemNode.getRootView().getLayoutParams();
        RelativeLayout.LayoutParams tabContentParams =
            (RelativeLayout.LayoutParams) tabContentNode.getRootView().getLayoutParams();
        int relativeId;
        // Any orientation other than "horizontal", including the default "vertical", stacks the
        // two children.
        if ("horizontal".contentEquals(data.getOrientation())) {
            // Example: horizontal with the item first puts the item at the start edge and the
            // content at the end edge, END_OF the item.
            if (itemFirst) {
                tabItemParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                relativeId = RelativeLayout.END_OF;
            } else {
                tabItemParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                relativeId = RelativeLayout.START_OF;
            }
        } else {
            if (itemFirst) {
                tabItemParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeId = RelativeLayout.BELOW;
            } else {
                tabItemParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tabContentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeId = RelativeLayout.ABOVE;
            }
        }
        // The content is positioned relative to view id 1, the TabItem, so it sits next to the
        // item instead of only against a parent edge.
        tabContentParams.addRule(relativeId, 1);
        // The changed params are set back on the root views so the RelativeLayout applies the new
        // rules.
        tabItemNode.getRootView().setLayoutParams(tabItemParams);
        tabContentNode.getRootView().setLayoutParams(tabContentParams);
        return ret;
    }

    @Override
    protected ViewGroup buildContainer(FLContext flContext, TabsData cardData) {
        return new RelativeLayout(flContext.getContext());
    }

    @Override
    public void bindChild(FLContext flContext, FLCardDataGroup cardContext, TabsData data) {
        if (tabItemNode == null || tabContentNode == null) {
            Logger4.error("Tabs", "setData failed, Tabs node should contain TabItem and TabContent.");
            return;
        }
        // The type is pushed down before the base binding, so a TabItemCard bound afterwards
        // already sees the override.
        propagateInteractionType(data.getInteractionType());
        super.bindChild(flContext, cardContext, data);
        tabsController = TabsEventsFactory.createEvent(data.getInteractionType());
        if (tabsController != null) {
            // The controller gets the default index before bindTabs and subscribe run.
            tabsController.setTabIndex(data.getDefaultItem());
            tabsController.bindTabs(this, tabItemNode, tabContentNode);
            tabsController.subscribe();
        }
    }

    @Override
    public void bindEnvironment(FLContext flContext) {
        super.bindEnvironment(flContext);
        if (tabsController != null) {
            tabsController.unsubscribe();
            // Nulled so that a repeated bindEnvironment does not unsubscribe the same controller
            // again.
            tabsController = null;
        }
    }
}
