/*
 * Supplies a fixed allow-list of JSON field names for server responses, but only for requests
 * whose method name is one of three listed methods. Both sets are static and filled once in the
 * static initializer when the class loads. As a result, every instance shares them, and parseKeys
 * hands back the same set object on each matching call. parseKeys decides from the request's
 * method alone, and parseList returns null for any input.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class ResponseFieldFilter implements ServerResponseParser {


    /**
     * Field names offered to the parser; this exact instance is returned to callers, so any change
     * they make to it affects every later call.
     */
    private static final HashSet<String> allowedFields = new HashSet();
    /**
     * Request method names that receive the field list; any other method gets null from parseKeys.
     */
    private static final HashSet<String> allowedMethods = new HashSet();

    static {
        // HashSet matching is exact and case-sensitive, so spelling variants such as appId and
        // appid, or fontColor and fontcolor, are separate entries and both must be listed to
        // accept both.
        allowedFields.add("adaptInfo");
        allowedFields.add("align");
        allowedFields.add("alphaTestTimestamp");
        allowedFields.add("appId");
        allowedFields.add("appid");
        allowedFields.add("appQualityIcon");
        allowedFields.add("appVersionName");
        allowedFields.add("bannerUrl");
        allowedFields.add("bottomType");
        allowedFields.add("btnDisable");
        allowedFields.add("bundleSize");
        allowedFields.add("closable");
        allowedFields.add("COMNUM");
        allowedFields.add("componentData");
        allowedFields.add("content");
        allowedFields.add("contentType");
        allowedFields.add("count");
        allowedFields.add("ctype");
        allowedFields.add("customDisplayField");
        allowedFields.add("customDisplayField1");
        allowedFields.add("dataList");
        allowedFields.add("describeType");
        allowedFields.add("detailId");
        allowedFields.add("detailStyle");
        allowedFields.add("detailType");
        allowedFields.add("displayField");
        allowedFields.add("downCountDesc");
        allowedFields.add("downloadRecommendUriv1");
        allowedFields.add("downurl");
        allowedFields.add("emergencychannel");
        allowedFields.add("engineerVersion");
        allowedFields.add("exIcons");
        allowedFields.add("flex");
        allowedFields.add("fontcolor");
        allowedFields.add("fontColor");
        allowedFields.add("fullSize");
        allowedFields.add("genShortcutForWebApp");
        allowedFields.add("gmsSupportFlag");
        allowedFields.add("gmsUrl");
        allowedFields.add("gplinkPkgName");
        allowedFields.add("hasNextPage");
        allowedFields.add("horizonalimg");
        allowedFields.add("icon");
        allowedFields.add("installConfig");
        allowedFields.add("intro");
        allowedFields.add("isGradeAdapt");
        allowedFields.add("isHideIcon");
        allowedFields.add("isIconRectangle");
        allowedFields.add("isInstalledFilter");
        allowedFields.add("isShowInstallBtn");
        allowedFields.add("isStandalone");
        allowedFields.add("isSupSearch");
        allowedFields.add("isUpdatableFilter");
        allowedFields.add("jumpToGpOnGMSDevice");
        allowedFields.add("kindName");
        allowedFields.add("layout");
        allowedFields.add("layoutData");
        allowedFields.add("layoutId");
        allowedFields.add("layoutName");
        allowedFields.add("list");
        allowedFields.add("listId");
        allowedFields.add("logId");
        allowedFields.add("logSource");
        allowedFields.add("logUri");
        allowedFields.add("maple");
        allowedFields.add("marginTop");
        allowedFields.add("maxDisplayTime");
        allowedFields.add("maxRows");
        allowedFields.add("memo");
        allowedFields.add("minAge");
        allowedFields.add("name");
        allowedFields.add("needInstallFilter");
        allowedFields.add("nonAdaptDesc");
        allowedFields.add("nonAdaptIcon");
        allowedFields.add("nonAdaptType");
        allowedFields.add("obbSize");
        allowedFields.add("orderVersionCode");
        allowedFields.add("package");
        allowedFields.add("packageName");
        allowedFields.add("packingType");
        allowedFields.add("picColor");
        allowedFields.add("pinned");
        allowedFields.add("prizeState");
        allowedFields.add("quickCard");
        allowedFields.add("resolution");
        allowedFields.add("returnTabId");
        allowedFields.add("rtnCode");
        allowedFields.add("score");
        allowedFields.add("sha256");
        allowedFields.add("showAdTag");
        allowedFields.add("showDisclaimer");
        allowedFields.add("size");
        allowedFields.add("sizeDesc");
        allowedFields.add("sortInfo");
        allowedFields.add("spacing");
        allowedFields.add("stars");
        allowedFields.add("state");
        allowedFields.add("statKey");
        allowedFields.add("styleType");
        allowedFields.add("submitType");
        allowedFields.add("subTitle");
        allowedFields.add("swipeDownRefresh");
        allowedFields.add("tagName");
        allowedFields.add("talkbackDesc");
        allowedFields.add("targetSDK");
        allowedFields.add("title");
        allowedFields.add("titleIconType");
        allowedFields.add("titleType");
        allowedFields.add("totalPages");
        allowedFields.add("trackId");
        allowedFields.add("uniqueId");
        allowedFields.add("versionCode");
        allowedFields.add("verticalimg");
        allowedFields.add("videoFlag");
        allowedFields.add("videoId");
        allowedFields.add("videoPosterUrl");
        allowedFields.add("videoTag");
        allowedFields.add("videoUrl");
        allowedFields.add("webApp");
        allowedFields.add("subType");
        allowedFields.add("css");
        allowedFields.add("refs_app");
        allowedFields.add("imgUrl");
        allowedFields.add("bloodIcon");
        allowedFields.add("fastAppIcon");
        allowedFields.add("sevenDaysOpenCount");
        allowedFields.add("editorDescribe");
        allowedFields.add("openCountDesc");
        allowedFields.add("portalUrl");
        allowedFields.add("imageTag");
        allowedFields.add("popWindow");
        // Stored as the literal key including the hyphen; it matches only a field spelled exactly
        // that way.
        allowedFields.add("dataList-type");
        allowedFields.add("style");
        allowedFields.add("layoutFrom");
        allowedFields.add("videoInfo");
        allowedFields.add("commentInfo");
        allowedFields.add("weekOpenCount");
        allowedFields.add("editorDesc");
        allowedFields.add("verticalVideoPosterUrl");
        allowedFields.add("horizontalVideoPosterUrl");
        allowedFields.add("commentCount");
        allowedFields.add("rateCount");
        //投票相关字段
        allowedFields.add("voteDetails");
        allowedFields.add("voteId");
        allowedFields.add("voteInfo");
        allowedFields.add("voteOptions");
        allowedFields.add("voteOptionId");
        // The set is flat and records no nesting, so short generic names such as order, over,
        // votes and tid appear once, however many objects use them.
        allowedFields.add("order");
        allowedFields.add("over");
        allowedFields.add("totalVoters");
        allowedFields.add("voResultList");
        allowedFields.add("voteResult");
        allowedFields.add("voters");
        allowedFields.add("voId");
        allowedFields.add("voteType");
        allowedFields.add("selectMode");
        allowedFields.add("optionNum");
        allowedFields.add("applyTime");
        allowedFields.add("expireTime");
        allowedFields.add("resultDisplay");
        allowedFields.add("ratioMode");
        allowedFields.add("totalVotes");
        allowedFields.add("votes");
        allowedFields.add("tid");
        // 投票奖励
        allowedFields.add("voteGameInfo");
        // Keys of the vote reward group; pkgName is listed in addition to packageName and package,
        // since each spelling is matched separately.
        allowedFields.add("pkgName");
        allowedFields.add("awardId");
        allowedFields.add("awardName");
        allowedFields.add("description");
        allowedFields.add("awardStartTime");
        allowedFields.add("awardEndTime");
        allowedFields.add("clickUrl");

        // Gift and app display keys, followed by image keys.
        allowedFields.add("gameGiftAppData");
        allowedFields.add("appName");
        allowedFields.add("screenShots");
        allowedFields.add("imgTag");
        // 支持大图
        allowedFields.add("bigImages");

        // Content and topic keys: links, images, tags, targets and release dates.
        allowedFields.add("url");
        allowedFields.add("coverImage");
        allowedFields.add("shareUrl");
        allowedFields.add("tags");
        allowedFields.add("contentId");
        allowedFields.add("targetType");
        allowedFields.add("targetId");
        allowedFields.add("topic");
        allowedFields.add("subtopic");
        allowedFields.add("imageUrl");
        allowedFields.add("customFiles");
        allowedFields.add("detailData");
        allowedFields.add("releaseDate");
        allowedFields.add("impressTags");

        // These strings must equal the request's method name exactly for the field list to be
        // returned.
        allowedMethods.add("client.gs.getTabDetail");
        allowedMethods.add("client.getLayoutDetail");
        allowedMethods.add("client.getTabDetail");
    }

    @Override
    public HashSet<String> parseKeys(RequestBean requestBean, ResponseBean responseBean) {
        // Decides from the request alone; a null method name is not in the set, so it also yields
        // null.
        return allowedMethods.contains(requestBean.getMethod_()) ? allowedFields : null;
    }

    @Override
    public List<String> parseList(RequestBean requestBean, JSONObject jsonObject) {
        // Returns null for every request and JSON object.
        return null;
    }
}
