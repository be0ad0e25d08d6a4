/*
 * Decides whether a node produced while parsing a flexible-layout page should be dropped.
 * shouldFilter resolves the node's first card data to a card bean using the group's layoutName. A
 * node with no bean is checked for a repeated uniqueId and for the package install or update rule.
 * A BaseCardBean is checked for a repeated card id and then by its own filter. Repeats are tracked
 * in a static per-layout cache: registerLayout must run for a layout id before ids are recorded,
 * and clearCache forgets all layouts. The filter bits come from integer tags that the caller sets
 * on each node before calling shouldFilter.
 */
package com.huawei.appgallery.pageframe.framework;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.installation.deviceinstallationinfos.api.IAppStatusManager;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.parser.ParseNode;
import com.tortetia.litegames.AppContextHolder2;
import com.tortetia.litegames.CardBeanUtils;
import com.tortetia.litegames.CardFrameType;
import com.tortetia.litegames.ModuleLoader3;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class CardDataFilter {

    /**
     * Holds the card ids already seen for one layout, so that a later card with the same id can be
     * reported as a repeat.
     */
    public static class CardIdSet {

        HashSet<String> cardIds = new HashSet<>();

        /**
         * Returns true only when the id was recorded before; the first sighting records the id and
         * returns false. For example, marking "a" twice gives false and then true. A null id is
         * never recorded and always returns false.
         */
        boolean markCardId(String cardId) {
            if (cardId == null) {
                return false;
            }
            boolean repeatedCard = cardIds.contains(cardId);
            if (!repeatedCard) {
                cardIds.add(cardId);
            }
            return repeatedCard;
        }
    }

    /**
     * Keyed by layout id, and shared by every caller because it is static. A key exists only after
     * registerLayout, and a layout with no entry never reports a duplicate.
     */
    private static Map<Integer, CardIdSet> filterCache = new HashMap<>();

    public static void clearCache() {
        filterCache.clear();
    }

    /**
     * Builds a bitmask from the two node tags. A tag counts only when it equals 1, so inst 1 and
     * update 1 give 3, and inst 1 with update 0 gives 1.
     */
    private static int getFilterFlags(FLNodeData nodeData) {
        // bit 1: installed
        // bit 2: updatable

        int inst = 0;
        int update = 0;
        try {
            inst = (int) nodeData.getTag("isInstalledFilter");
            update = (int) nodeData.getTag("isUpdatableFilter");
        } catch (ClassCastException e) {
            CardFrameType.INSTANCE.w("CardDataFilter",
                    "can not get filter flag: " + e.toString());
        }

        int flags = 0;
        if (inst == 1) {
            flags |= 1;
        }
        if (update == 1) {
            flags |= 2;
        }
        return flags;
    }

    /**
     * A true result means the node is dropped. A null node, or one with no children, is always
     * dropped, while a node whose first child is null is kept unchecked.
     */
    public static boolean shouldFilter(FLCardDataGroup nodeGroup, ParseNode parseNode, FLNodeData node) {
        if (node == null) {
            CardFrameType.INSTANCE.i("CardDataFilter", "filter, flNodeData is null");
            return true;
        }

        if (node.getSize() <= 0) {
            CardFrameType.INSTANCE.i("CardDataFilter", "filter, node without card data");
            return true;
        }

        // The group's layoutName, which defaults to empty, selects which bean class the first card
        // data is mapped to.
        String layoutName = nodeGroup.getJsonData().optString("layoutName", "");
        CardData cardData = node.getChild(0);
        if (cardData == null) {
            return false;
        }
        CardBean card = CardBeanUtils
                .getCardBeanByName(cardData, layoutName);

        if (card == null) {
            // normal card node.
            String uniqueId = parseNode.getData().optString("uniqueId");
            // The repeat check runs only when uniqueId is non-empty, so nodes without one pass
            // straight to the install check.
            if (!TextUtils.isEmpty(uniqueId) && isDuplicateInNodes(nodeGroup, uniqueId)) {
                CardFrameType.INSTANCE.i("CardDataFilter", "filter, node isDuplicate = " + uniqueId);
                return true;
            }

            if (matchesInstallFilter(parseNode, getFilterFlags(node))) {
                CardFrameType.INSTANCE.i("CardDataFilter", "filter, install or update: " + uniqueId);
                return true;
            }
        } else if (!(card instanceof BaseCardBean)) {
            return false;
        } else {
            // service card
            BaseCardBean cardBean = (BaseCardBean) card;
            // The group id is used as the cache key here. A repeat is reported only if
            // registerLayout was called with that same id.
            if (isDuplicateCard(nodeGroup.getId(), cardBean.getCardId())) {
                CardFrameType.INSTANCE.i("CardDataFilter", "filter, node isDuplicate = " + describeCard(cardBean));
                return true;
            }

            if (cardBean.filter(getFilterFlags(node))) {
                CardFrameType.INSTANCE.i("CardDataFilter", "filter, bean: " + describeCard(cardBean));
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when the node has no packageName or its needInstallFilter is "0". Otherwise,
     * with bit 1 set the node matches when the app status is 0 or 2, and with bit 2 set it matches
     * when the status is 3 or 4. For example, flags 2 and status 3 give true, while flags 1 and
     * status 3 give false.
     */
    private static boolean matchesInstallFilter(ParseNode node, int filterFlags) {
        String pkgName = node.getData().optString("packageName");
        String needInstallFilter = node.getData().optString("needInstallFilter");
        if (TextUtils.isEmpty(pkgName) || "0".equals(needInstallFilter)) {
            return false;
        }

        if ((filterFlags & 1) == 1) {
            // need to check install
            IAppStatusManager manager = ModuleLoader3.loadModule("DeviceInstallationInfos",
                    IAppStatusManager.class);
            int appStatus = manager.getAppStatus(AppContextHolder2.getContext(), pkgName);
            if (appStatus == 0) {
                return true;
            } else if (appStatus == 2) {
                return true;
            }
        }

        if ((filterFlags & 2) == 2) {
            IAppStatusManager manager = ModuleLoader3.loadModule("DeviceInstallationInfos",
                    IAppStatusManager.class);
            int appStatus = manager.getAppStatus(AppContextHolder2.getContext(), pkgName);
            if (appStatus == 3) {
                return true;
            } else if (appStatus == 4) {
                return true;
            }
        }
        return false;
    }

    private static String describeCard(BaseCardBean card) {
        return card.getClass().getSimpleName() + ", cardId = " + card.getCardId();
    }

    /**
     * Checking an id also records it, so the first check of an id in a registered layout returns
     * false and every later check returns true.
     */
    private static boolean isDuplicateCard(int layoutId, String cardId) {
        CardIdSet cardIds = filterCache.get(layoutId);
        if (cardIds == null) {
            return false;
        }
        return cardIds.markCardId(cardId);
    }

    /**
     * First asks the cache, which also records the identity. Then it scans the nodes already in
     * the group and compares them with the uniqueId stored in their "nodeJsonData" tag.
     */
    private static boolean isDuplicateInNodes(FLCardDataGroup nodeGroup, @NonNull String identity) {
        if (isDuplicateCard(nodeGroup.getId(), identity)) {
            return true;
        }
        // Iterates a clone so that the group's own cursor position is not moved by the scan.
        FLCardDataGroup.Cursor cursor = nodeGroup.getCursor().clone();
        cursor.moveToFirst();
        while (cursor.hasNext()) {
            FLNodeData nodeData = cursor.next();
            JsonObj parsedNodeJson =
                    (JsonObj) nodeData.getTag("nodeJsonData");

            if (parsedNodeJson != null
                    && identity.equals(parsedNodeJson.optString("uniqueId"))) {
                CardFrameType.INSTANCE.e("CardDataFilter", "filter data, node isDuplicate, uniqueId is " + identity);
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any existing set for this id, so registering a layout again forgets the ids seen
     * for it before.
     */
    public static void registerLayout(int layoutId) {
        CardIdSet cardIdSet = new CardIdSet();
        filterCache.put(layoutId, cardIdSet);
    }
}
