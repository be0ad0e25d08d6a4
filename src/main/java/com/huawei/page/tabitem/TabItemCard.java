/*
 * Builds a tab strip container whose child cells become tab buttons, and links it to an
 * interaction subscriber chosen by type. buildContainer gets the TabItemView from the subclass and
 * registers its selection listener. buildChildView builds each child into the parent and records
 * it. bindChild turns the recorded children into tab buttons, resolves the subscriber and selects
 * the default tab. The view and subscriber are shared across these calls, so buildContainer must
 * run first, and bindEnvironment releases the subscription.
 */
package com.huawei.page.tabitem;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.tortetia.litegames.ContainerNodeComponent;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.TabItemSubscriber;
import com.tortetia.litegames.TabItemSubscriberFactory;

public abstract class TabItemCard<T extends TabItemData> extends ContainerNodeComponent<T> {
    /**
     * Created in bindChild from the interaction type; it is null when the factory yields nothing,
     * and every forwarding path checks for that.
     */
    private TabItemSubscriber interaction;
    private TabItemView tabItemView;

    private String interactionTypeOverride;

    // 创建承载标签按钮的视图
    protected abstract TabItemView createTabItemView(FLContext context);

    @Override
    protected ViewGroup buildContainer(FLContext context, T data) {
        tabItemView = createTabItemView(context);
        attachTabListener();
        return tabItemView.getView();
    }

    @Override
    protected View buildChildView(FLContext context, @NonNull T data, @NonNull ViewGroup parent) {
        // Without a container view from buildContainer, no children are built or recorded, so
        // bindChild has nothing to turn into tabs.
        if (tabItemView != null) {
            for (int i = 0; i < data.getSize(); i++) {
                CardData childData = data.getChild(i);
                FLCell<CardData> childNode;
                // Node-type children get a node view and plain card data gets a binder; a null
                // result is skipped, so that child gets no tab.
                if (childData instanceof FLNodeData) {
                    childNode = createChildNodeView(childData.getType());
                } else {
                    childNode = createChildBinder(childData.getType());
                }
                if (childNode != null) {
                    buildChild(context, childNode, childData, parent);
                    addChild(childNode);
                }
            }
        }
        // Children are added straight into parent and recorded with addChild, so no single view is
        // returned.
        return null;
    }

    private void attachTabListener() {
        if (tabItemView == null) {
            return;
        }
        tabItemView.setOnTabSelectedListener(new TabItemView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                if (interaction != null) {
                    interaction.onTabUnselected(index);
                }
            }

            @Override
            public void onTabUnselected(int index) {
                if (interaction != null) {
                    interaction.onTabSelected(index);
                }
            }

            @Override
            public void onTabReselected(int index) {
                if (interaction != null) {
                    interaction.onTabReselected(index);
                }
            }
        });
    }

    @Override
    public void bindChild(FLContext flContext, FLCardDataGroup cardContext, T data) {
        super.bindChild(flContext, cardContext, data);
        // Tabs are cleared first so that a rebind does not append buttons next to those from an
        // earlier bind.
        tabItemView.clearTabs();
        for (int i = 0; i < getChildCount(); i++) {
            FLCell<CardData> tabButton = getChildAt(i);
            if (tabButton == null) {
                Logger4.error("TabItem", "addChild tabButton is null. position = " + i);
                // A missing child ends binding here, so later tabs are not added, no subscriber is
                // created and no default tab is selected.
                return;
            }
            tabItemView.addTabButton(tabButton, i);
        }
        if (!TextUtils.isEmpty(interactionTypeOverride)) {
            data.setInteractionType(interactionTypeOverride);
        }
        // The factory result may be null; in that case no page callback is registered and tab
        // events are not forwarded.
        interaction = TabItemSubscriberFactory.create(data.getInteractionType());
        if (interaction != null) {
            interaction.subscribe(this, new TabItemPageCallback(tabItemView));
        }
        // The default index comes from the data and is 0 when the JSON omits it.
        tabItemView.selectTab(data.getDefaultItem());
    }

    /**
     * 由父级Tabs设置，非空时覆盖数据中的交互类型。
     *
     * @param typeOverride 交互类型
     */
    public void setInteractionTypeOverride(String typeOverride) {
        interactionTypeOverride = typeOverride;
    }

    @Override
    public void bindEnvironment(FLContext flContext) {
        super.bindEnvironment(flContext);
        if (interaction != null) {
            // The field keeps the old subscriber after unsubscribing; the next bindChild replaces
            // it.
            interaction.unsubscribe();
        }
    }

    /**
     * 把交互事件转发给标签视图。
     */
    private static class TabItemPageCallback implements TabItemSubscriber.EventListener {

        private final TabItemView tabItemView;

        public TabItemPageCallback(@NonNull TabItemView tabItemView) {
            this.tabItemView = tabItemView;
        }

        @Override
        public void onPageSelected(int index) {
            tabItemView.selectTab(index);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
            tabItemView.updateScroll(position, positionOffset, positionOffsetPx);
        }


    }
}
