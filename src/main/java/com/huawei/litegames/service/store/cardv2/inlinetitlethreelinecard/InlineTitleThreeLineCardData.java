/*
 * Turns the card's JSON payload, read through getData(), into a list of item objects that the card
 * view binds. parseLayout first reads the card-level fields and then hands the "list" array to
 * setItems. setItems parses each element with parseItem, which fills an item field by field and
 * builds its nested objects through the build* helpers. State is shared across these calls:
 * layoutName and layoutId are copied into every item by parseItem, and name is copied into
 * cardName by setItems. For that reason parseLayout sets those fields before any item is parsed,
 * and a direct setItems call uses whatever values the fields hold at that moment.
 */
package com.huawei.litegames.service.store.cardv2.inlinetitlethreelinecard;

import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InlineTitleThreeLineCardData extends CardData {
    String detailId;
    String layoutNo;
    /**
     * Kept as the raw int; hasNextPage() treats only 1 as true.
     */
    int hasNextPage;

    /**
     * layoutId and layoutName are copied into each parsed item, so they must be assigned before
     * setItems runs.
     */
    String layoutId;
    String layoutName;
    /**
     * The same list instance is returned by getItems and setItems, so a caller holding it sees its
     * contents replaced by the next setItems call.
     */
    private final List<InlineTitleThreeLineItemData> items = new ArrayList<>();
    /**
     * The card's own name, copied into every item's cardName in setItems rather than read from the
     * item JSON.
     */
    String name;

    public InlineTitleThreeLineCardData(String cardType) {
        super(cardType);
    }

    /**
     * Returns null for a null element so that setItems can skip it. The item is created with a
     * null card type. Its nested objects are always non-null, because every build* helper returns
     * an object even when its key is absent.
     */
    private InlineTitleThreeLineItemData parseItem(JsonObj data) {
        if (data == null) {
            return null;
        }
        InlineTitleThreeLineItemData item = new InlineTitleThreeLineItemData(null);
        item.name = data.optString("name");
        item.appName = data.optString("appName");
        item.deeplink = data.optString("deeplink");
        item.icon = data.optString("icon");
        item.detailId = data.optString("detailId");
        item.description = data.optString("description");
        item.imgTag = data.optString("imgTag");
        item.forceUpdate = data.optInt("forceUpdate");
        item.kindName = data.optString("kindName");
        item.kindId = data.optString("kindId");
        item.tagName = data.optString("tagName");
        item.tagId = data.optString("tagId");
        item.screenShots = parseStringList(data.optJsonArr("screenShots"));
        item.version = data.optString("version");
        // versionCode and targetSdk are read as ints and stored as text. For example, a
        // versionCode of 100 becomes "100".
        item.versionCode = String.valueOf(data.optInt("versionCode"));
        item.countryCodes = parseStringList(data.optJsonArr("countryCodes"));
        item.ctype = data.optInt("ctype");
        item.downUrl = data.optString("downUrl");
        item.size = data.optLong("size");
        item.sizeDesc = data.optString("sizeDesc");
        item.price = data.optString("price");
        item.localPrice = data.optString("localPrice");
        item.sha256 = data.optString("sha256");
        item.gcType = data.optString("gcType");
        item.targetSdk = String.valueOf(data.optInt("targetSDK"));
        item.maple = data.optInt("maple");
        item.detailType = data.optInt("detailType");
        item.packingType = data.optInt("packingType");
        // appId goes through optFirstNonEmpty with a single key, so a value that
        // StringUtils.isEmpty rejects is stored as null. packageName tries "packageName" first and
        // then "pkgName", so {"pkgName":"a.b"} yields "a.b".
        item.appId = optFirstNonEmpty(data, "appId");
        item.packageName = optFirstNonEmpty(data, "packageName", "pkgName");
        item.recommImgUrl = data.optString("recommImgUrl");
        item.briefDes = data.optString("briefDes");
        item.productId = data.optString("productId");
        item.minAge = data.optInt("minAge");
        item.profileOptions = data.optInt("profileOptions");
        item.orderCountDesc = data.optString("orderCountDesc");
        item.orderCountBriefDesc = data.optString("orderCountBriefDesc");
        item.fastAppIcon = data.optString("fastAppIcon");
        item.impressTags = parseStringList(data.optJsonArr("impressTags"));
        item.customDisplayField = data.optInt("customDisplayField");
        item.memo = data.optString("memo");
        item.intro = data.optString("intro");
        item.sevenDaysOpenCount = data.optInt("sevenDaysOpenCount");
        item.detailStyle = data.optInt("detailStyle");
        item.downCountDesc = data.optString("downCountDesc");
        item.actionType = data.optInt("actionType");
        item.followState = data.optInt("followState");
        item.state = data.optInt("state");
        // These five builders never return null, so the item view reads adaptInfo.nonAdaptType and
        // adTagInfo.showAdTag without checking for null.
        item.adaptInfo = buildAdaptVo(data.optJsonObj("adaptInfo"));
        item.gameServiceTypeInfo = buildGameServiceTypeInfo(data.optJsonObj("gameServiceTypeInfo"));
        item.testInfo = buildTestVo(data.optJsonObj("testInfo"));
        item.commentInfo = buildCommentVo(data.optJsonObj("commentInfo"));
        item.adTagInfo = buildAdTagVo(data.optJsonObj("adTagInfo"));
        // Taken from the card fields as they stand when this item is parsed, not from the item
        // JSON.
        item.layoutName = layoutName;
        item.layoutId = layoutId;
        return item;

    }

    /**
     * Missing adTagInfo yields an empty object with default field values; the image URLs are read
     * from the array under "adTagImgUrl".
     */
    private InlineTitleThreeLineItemData.AdTagVo buildAdTagVo(JsonObj data) {
        InlineTitleThreeLineItemData.AdTagVo vo = new InlineTitleThreeLineItemData.AdTagVo(null);
        if (data != null) {
            vo.showAdTag = data.optInt("showAdTag");
            vo.adTagImgUrls = parseStringList(data.optJsonArr("adTagImgUrl"));
            vo.adTagText = data.optString("adTagText");
            vo.highlighting = data.optInt("highlighting");
        }
        return vo;
    }

    /**
     * With a null input the object keeps its defaults, so nonAdaptType stays 0 and the item view
     * falls back to the plain memo branch.
     */
    private InlineTitleThreeLineItemData.AdaptVo buildAdaptVo(JsonObj data) {
        InlineTitleThreeLineItemData.AdaptVo vo = new InlineTitleThreeLineItemData.AdaptVo(null);
        if (data != null) {
            vo.btnDisable = data.optInt("btnDisable");
            vo.nonAdaptIcon = data.optString("nonAdaptIcon");
            vo.nonAdaptDesc = data.optString("nonAdaptDesc");
            vo.nonAdaptType = data.optInt("nonAdaptType");
        }
        return vo;
    }

    /**
     * Each date and description is kept as the text under its key, with no parsing; a null input
     * leaves every field at its default.
     */
    private InlineTitleThreeLineItemData.GameServiceTypeInfo buildGameServiceTypeInfo(JsonObj data) {
        InlineTitleThreeLineItemData.GameServiceTypeInfo info = new InlineTitleThreeLineItemData.GameServiceTypeInfo(null);
        if (data != null) {
            info.gameServiceType = data.optString("gameServiceType");
            info.alphaTestStartDate = data.optString("alphTestStartDate");
            info.alphaTestEndDate = data.optString("alphTestEndDate");
            info.vanTestStartDate = data.optString("vanTestStartDate");
            info.vanTestEndDate = data.optString("vanTestEndDate");
            info.vanTestRecruitStartDate = data.optString("vanTestRecruitStartDate");
            info.vanTestRecruitEndDate = data.optString("vanTestRecruitEndDate");
            info.vanTestRecruitEndDate = data.optString("vanTestRecruitEndDate");
            info.vanTestRecruitDesc = data.optString("vanTestRecruitDesc");
            info.orderDate = data.optString("orderDate");
            info.orderDateDesc = data.optString("orderDateDesc");
            info.releaseDate = data.optString("releaseDate");
        }
        return info;

    }

    /**
     * A null input returns an object whose ints stay 0 and whose strings stay null.
     */
    private InlineTitleThreeLineItemData.TestVo buildTestVo(JsonObj data) {
        InlineTitleThreeLineItemData.TestVo vo = new InlineTitleThreeLineItemData.TestVo(null);
        if (data != null) {
            vo.status = data.optInt("status");
            vo.statusText = data.optString("statusText");
            vo.type = data.optInt("type");
            vo.typeText = data.optString("typeText");
            vo.testModeDesc = data.optString("testModeDesc");
        }
        return vo;
    }

    /**
     * score and stars are kept as text while rateCount and commentCount are ints; a null input
     * leaves all of them at their defaults.
     */
    private InlineTitleThreeLineItemData.CommentVo buildCommentVo(JsonObj data) {
        InlineTitleThreeLineItemData.CommentVo vo = new InlineTitleThreeLineItemData.CommentVo(null);
        if (data != null) {
            vo.score = data.optString("score");
            vo.scoreDesc = data.optString("scoreDesc");
            vo.stars = data.optString("stars");
            vo.rateCount = data.optInt("rateCount");
            vo.commentCount = data.optInt("commentCount");
        }
        return vo;
    }


    /**
     * Tries the keys in the order given and returns the first value that StringUtils.isEmpty does
     * not reject. It returns null when every key is rejected or when no keys are passed.
     */
    private String optFirstNonEmpty(JsonObj data, String... keys) {
        String value = null;
        for (int i = 0; i < keys.length; i++) {
            value = data.optString(keys[i]);
            if (!StringUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Always returns a new list and never null, so a missing array gives an empty list. Elements
     * keep their order and none are filtered out.
     */
    private List<String> parseStringList(JsonArr array) {
        List<String> result = new ArrayList<>();
        if (array != null) {
            int len = array.size();
            for (int i = 0; i < len; i++) {
                String value = array.optString(i);
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Precondition: getData() must be non-null, since data is dereferenced without a check. The
     * card-level fields are read before setItems so that each item picks up the current layout
     * info and card name.
     */
    public List<InlineTitleThreeLineItemData> parseLayout() {
        JsonObj data = this.getData();
        layoutName = data.optString("layoutName");
        layoutId = data.optString("layoutId");
        detailId = data.optString("detailId");
        layoutNo = data.optString("layoutNo");
        hasNextPage = data.optInt("hasNextPage");
        name = data.optString("name");
        return setItems(data.optJsonArr("list"));
    }

    public List<InlineTitleThreeLineItemData> getItems() {
        return items;
    }


    /**
     * Any value other than 1, such as 0, 2 or -1, reads as having no next page.
     */
    public boolean hasNextPage() {
        return hasNextPage == 1;
    }

    /**
     * Clears the list first, so the result reflects only this array, and a null array leaves it
     * empty. Null elements are skipped. For example, an array of 3 elements with one null gives 2
     * items, each carrying the current name as cardName.
     */
    public List<InlineTitleThreeLineItemData> setItems(JsonArr items) {
        this.items.clear();
        if (items != null) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                InlineTitleThreeLineItemData item = parseItem(items.optJsonObj(i));
                if (item != null) {
                    item.cardName = name;
                    this.items.add(item);
                }
            }
        }
        return this.items;
    }

}
