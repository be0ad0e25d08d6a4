/*
 * Wraps a card-kit node as a flexible-layout cell, so a card type from the older card factory can
 * be shown inside a flexible layout. build must run first: it picks the node from the card data's
 * type name, builds its container and child views, tags the root view with the node and applies
 * CSS. bind then stores the data and notifies any layout delegate. If a node exists, bind also
 * routes clicks to ActionDispatcher, copies the RecyclerView's exposure visibility into the node
 * and hands the node the whole data group. Visibility changes reach the node as attach and detach
 * calls.
 */
package com.huawei.xcardsupport.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.cardkit.CardFactory;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardDataSource;
import com.huawei.appgallery.foundation.ui.framework.cardkit.node.AbsNode;
import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.annotation.FLCardDefine;
import com.tortetia.litegames.BaseCardHolder;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.css.CSSLink;
import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.parser.csslink.CSSLinkManager;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.flexiblelayout.services.exposure.impl.ExposureHelper;
import com.huawei.flexiblelayout.services.exposure.impl.NonExposureTarget;
import com.huawei.flexiblelayout.services.exposure.impl.VisibilityListener;
import com.tortetia.litegames.ActionDispatcher;
import com.tortetia.litegames.ViewStyleBinder;

import java.util.List;

@FLCardDefine(type = XCard.TYPE)
@NonExposureTarget
public class XCard extends FLCell<XCardData> implements VisibilityListener {

    private static final String TAG = "XCard";

    public static final String TYPE = "xcard";

    /**
     * Set by build, and null when the card type name maps to no node class; in that case bind only
     * stores data and notifies the delegate, and visibility changes are ignored.
     */
    private AbsNode mNode;

    /**
     * The data from the most recent bind, returned by getData; it stays null until the first bind.
     */
    private XCardData mData;

    private void bindClickAction(final FLContext context,
                                 final View view,
                                 final FLCell<XCardData> cell) {
        // Clicks go to ActionDispatcher, with clickType passed as a string. If that service is
        // not registered, the click is dropped.
        mNode.setOnClickListener(new CardDataSource() {
            @Override
            public void onLoadResult(int clickType, BaseCardHolder card) {
                // The dispatcher is looked up on each click from the root view's context, not
                // cached, so a service registered after binding is still found.
                ActionDispatcher actionService = ServiceRegistry.getInstance(view.getContext())
                        .getService(ActionDispatcher.class);
                if (actionService != null) {
                    actionService.dispatchAction(context, cell,
                            new ActionDispatcher.ActionEvent(String.valueOf(clickType), card));
                }
            }

            @Override
            public List<CardBean> loadCards(String uri, String ext) {
                return null;
            }
        });
    }

    /**
     * The name is first resolved to a numeric card type and then to a node; an unknown name gives
     * null after logging, so every caller has to check the result.
     */
    private AbsNode createNode(Context context, String cardName) {
        int cardType = CardFactory.getCardTypeByName(cardName);
        AbsNode node = CardFactory.createNode(context, cardType);
        if (node == null) {
            Log.e(TAG, "Failed to creating found v1 Node class by cardName: " + cardName + ".");
        }
        return node;
    }

    /**
     * Either the data's own rule or a linked stylesheet is enough to style the view; only when
     * both are missing is styling skipped entirely.
     */
    private void renderCss(View view, CardData cardData) {
        CSSRule cssRule = cardData.getCssRule();
        CSSLink cssLink = CSSLinkManager.getInstance().findCssLink(cardData);
        if (cssRule == null && cssLink == null) {
            return;
        }
        ViewStyleBinder.bind(view, cssRule).cssLink(cssLink).resolveAndRender();
    }

    /**
     * The node's flag is changed only when the layout's view is a RecyclerView that has an
     * ExposureHelper; otherwise it keeps its previous value.
     */
    private void setFragmentSelected(FLContext context) {
        View view = context.getFLayout().getView();
        if (!(view instanceof RecyclerView)) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) view;
        ExposureHelper exposureHelper = ExposureHelper.getHelper(recyclerView);
        if (exposureHelper == null) {
            return;
        }
        if (mNode == null) {
            return;
        }
        mNode.fragmentSelected = exposureHelper.isRecyclerViewVisible();
    }

    @Override
    public void onVisibilityChanged(boolean onScreen) {
        if (mNode == null) {
            return;
        }
        if (onScreen) {
            mNode.onViewAttachedToWindow();
        } else {
            mNode.onViewDetachedFromWindow();
        }
    }

    @Override
    public void bind(FLContext context, FLCardDataGroup dataGroup, XCardData data) {
        // Stored before the node check, so getData returns this data even when build could not
        // create a node.
        mData = data;

        if (context.getFLayout().getLayoutDelegate() != null) {
            context.getFLayout().getLayoutDelegate().onCardBind(context, this, data);
        }

        if (mNode == null) {
            return;
        }
        // The click listener is replaced on every bind, so clicks are dispatched with the context
        // passed in the latest bind.
        bindClickAction(context, getRootView(), this);
        setFragmentSelected(context);

        // The node receives the whole data group wrapped as a chunk, not just this cell's data.
        CardChunkV2 cardChunk = CardChunkV2.create(dataGroup);
        mNode.setData(cardChunk, (ViewGroup) getRootView());
    }

    @Override
    public View build(FLContext context, XCardData cardData, ViewGroup parent) {
        mNode = createNode(context.getContext(), cardData.getType());
        if (mNode == null) {
            return null;
        }
        mNode.onCreate();
        // The container is inflated without a parent, and the real parent is given only to
        // createChildNode.
        ViewGroup view = mNode.createContainer(LayoutInflater.from(context.getContext()), null);
        mNode.createChildNode(view, parent);
        view.setTag(mNode);
        setRootView(view);

        renderCss(view, cardData);
        return view;
    }

    @Override
    public XCardData getData() {
        return mData;
    }
}
