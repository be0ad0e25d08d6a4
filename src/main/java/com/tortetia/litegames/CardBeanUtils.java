/*
 * Turns flexible-layout card nodes into CardBean objects and back. getCardBean and
 * getCardBeanByName look for a bean cached in the node's "__CardBeanTag__" tag and otherwise call
 * createCardBean. createCardBean instantiates the class, fills it from the node's JSON, attaches
 * optional display-config and component-data objects built by the two build helpers, and copies
 * layout id and name from the enclosing data group. toNodeData goes the other way, wrapping a
 * bean's JSON in a new node. Failures are logged and yield null or partly filled beans instead of
 * exceptions.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IComponentData;
import com.huawei.appgallery.foundation.ui.framework.cardkit.listener.IDisplayConfig;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.NodeDataFactory;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.json.codec.JsonException;
import com.huawei.xcardsupport.json.JsonToCardBean;

/**
 * utils for card bean.
 *
 */
public class CardBeanUtils {

    @Nullable
    private static CardBean createCardBean(Class<? extends CardBean> cardBeanClass, CardData cardNode) {
        CardBean cardBean = null;
        if (cardBeanClass != null && cardNode != null) {
            try {
                // newInstance needs an accessible no-argument constructor; on any failure cardBean
                // stays null, the block below is skipped and null is returned.
                cardBean = cardBeanClass.newInstance();
            } catch (Exception e) {
                Logger4.error("CardBeanUtils", "Exception when creating CardBean instance, class: " + cardBeanClass + ".");
            }
            if (cardBean != null) {
                try {
                    JsonObj data = cardNode.getData();
                    // If toObject throws JsonException, the catch below logs it and the instance
                    // created above is still returned, without display config, component data or
                    // layout info.
                    cardBean = JsonToCardBean.toObject(data, cardBean);

                    // set display-config and component-data
                    cardBean.setDisplayConfig(buildDisplayConfig(data, cardBean));
                    cardBean.setComponentData(buildComponentData(data, cardBean));

                    // and layout info
                    FLCardDataGroup group = DataSource2.findDataGroup(cardNode);
                    // Layout info is set only when the node belongs to a data group; otherwise
                    // layout ID and name keep the bean's defaults.
                    if (group != null) {
                        cardBean.setLayoutID(group.getJsonData().optString("layoutId"));
                        cardBean.setLayoutName(group.getJsonData().optString("layoutName"));
                    }

                } catch (JsonException e) {
                    Logger4.error("CardBeanUtils", "Exception when parsing data to CardBean, class: " + cardBeanClass + ".");
                }
            }
        }
        return cardBean;
    }

    /**
     * Get CardBean data, the result is cached in node tag.
     */
    public static CardBean getCardBean(CardData cardNode, Class<? extends CardBean> cardBeanClass) {
        if (cardNode == null || cardBeanClass == null) {
            return null;
        }
        Object tag = cardNode.getTag("__CardBeanTag__");
        // A cached tag is reused only if it is an instance of the requested class; a bean of
        // another class is replaced by a fresh one, which overwrites the tag.
        if (cardBeanClass.isInstance(tag)) {
            return (CardBean) tag;
        } else {
            CardBean cardBean = createCardBean(cardBeanClass, cardNode);
            // Null results are not cached, so a node that fails is rebuilt on every call.
            if (cardBean != null) {
                cardNode.setTag("__CardBeanTag__", cardBean);
            }
            return cardBean;
        }
    }

    /**
     * Get CardBean data by CardType name, the result is cached in node tag.
     */
    public static CardBean getCardBeanByName(CardData cardNode, String cardType) {
        if (cardNode == null || TextUtils.isEmpty(cardType)) {
            return null;
        }
        Object tag = cardNode.getTag("__CardBeanTag__");
        // Unlike getCardBean, any cached CardBean is returned whatever its class, so a tag set by
        // an earlier call for another type wins over cardType.
        if (tag instanceof CardBean) {
            return (CardBean) tag;
        } else {
            // If CardNodeFactory maps cardType to no class, createCardBean receives null and
            // returns null.
            CardBean cardBean = createCardBean(CardNodeFactory.getCardBeanClass(cardType), cardNode);
            if (cardBean != null) {
                cardNode.setTag("__CardBeanTag__", cardBean);
            }
            return cardBean;
        }
    }

    private static IComponentData buildComponentData(JsonObj cardData, CardBean cardBean) {
        IComponentData data = null;
        // Returns null when the bean declares no component data class or the JSON has no
        // "componentData" key; a key holding a non-object value also yields null.
        if (cardBean.getComponentDataClass() == null || cardData.get("componentData") == null) {
            return data;
        }
        try {
            Object componentData = cardData.get("componentData");
            if (componentData instanceof JsonObj) {
                // A class that is not an IComponentData fails the cast, which is caught below and
                // gives null; if only the JSON mapping throws, the empty new instance is returned.
                data = (IComponentData) cardBean.getComponentDataClass().newInstance();
                data = JsonToCardBean.toObject((JsonObj) componentData, data);
            }
        } catch (Exception ex) {
            Logger4.warn("CardBeanUtils", "getComponentData: " + ex.getMessage());
        }
        return data;
    }

    private static IDisplayConfig buildDisplayConfig(JsonObj cardData, CardBean cardBean) {
        IDisplayConfig data = null;
        // Same rules as buildComponentData, applied to the "displayConfig" key and the bean's
        // display config class.
        if (cardBean.getDisplayConfigClass() == null || cardData.get("displayConfig") == null) {
            return data;
        }
        try {
            Object displayConfig = cardData.get("displayConfig");
            if (displayConfig instanceof JsonObj) {
                data = (IDisplayConfig) cardBean.getDisplayConfigClass().newInstance();
                data = JsonToCardBean.toObject((JsonObj) displayConfig, data);
            }
        } catch (Exception ex) {
            Logger4.warn("CardBeanUtils", "getDisplayConfig: " + ex.getMessage());
        }
        return data;
    }

    @Nullable
    public static FLNodeData toNodeData(CardBean cardBean) {
        if (cardBean == null) {
            Logger4.warn("CardBeanUtils", "toNodeData cardBean == null");
            return null;
        }

        try {
            // The returned node holds one child: card data resolved by the bean's layout name from
            // the bean's JSON form. A JsonException during conversion gives null.
            FLNodeData node = NodeDataFactory.getInstance().createNodeData();
            node.addChild(FLResolverRegistry.createCardData(cardBean.getLayoutName(),
                    Jsons.toJsonObj(CardBeanJsonConverter.toJson(cardBean))));
            return node;
        } catch (JsonException e) {
            Logger4.error("CardBeanUtils", "toNodeData, e: " + e.getMessage());
        }
        return null;
    }
}
