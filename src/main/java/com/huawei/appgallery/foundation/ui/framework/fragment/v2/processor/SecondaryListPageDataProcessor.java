/*
 * Rewrites a detail-page JSON response so that it opens with a top image card, then hands the
 * result to the parent to build the stream. The JSON is parsed into a DetailResponse, given the
 * request's page number and checked by needsTopImageCard. When the check passes, a card bean is
 * filled from the head icon, description and style. A matching entry is then put at the front of
 * both the "layout" and "layoutData" arrays before the string is rebuilt.
 */
package com.huawei.appgallery.foundation.ui.framework.fragment.v2.processor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.huawei.appgallery.foundation.store.bean.detail.DetailResponse;
import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.pageframe.framework.CardDataProviderV2;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appmarket.service.store.awk.bean.TopImageCardBean;
import com.huawei.flexiblelayout.parser.FLDataStream;
import com.tortetia.litegames.AppLogger2;
import com.huawei.fastapp.utils.CollectionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class SecondaryListPageDataProcessor extends LiteGamesPageDataProcessor {
    public SecondaryListPageDataProcessor(Context context) {
        super(context);
    }

    /**
     * Returns the input string unchanged when no card is needed or when any step throws, because
     * jsonString is only reassigned after every put has succeeded.
     */
    private String addTopImageCard(String jsonString, RequestBean requestBean) {
        try {
            JSONObject tmpObj = new JSONObject(jsonString);
            DetailResponse detailRsp = new DetailResponse<>();
            detailRsp.fromJson(tmpObj);
            // Only a DetailRequest supplies a page number here; for any other request,
            // needsTopImageCard works with whatever page number the parsed response already holds.
            if (requestBean instanceof DetailRequest) {
                int pageNum = ((DetailRequest) requestBean).getReqPageNum();
                detailRsp.setPageNum(pageNum);
            }
            if (needsTopImageCard(detailRsp)) {
                AppLogger2.logInfo("SecondaryListPageDataProcessor", "add TopImageCard");
                TopImageCardBean topImageCardBean = new TopImageCardBean();
                topImageCardBean.setHeadIcon_(detailRsp.getHeadIcon_());
                if (null != detailRsp.getDescription_()) {
                    topImageCardBean.setDescription_(detailRsp.getDescription_());
                }
                topImageCardBean.setStyle_(detailRsp.getStyle_());
                JSONArray tmpOriginLayout = tmpObj.optJSONArray("layout");
                JSONArray dataList = tmpObj.optJSONArray("layoutData");
                JSONArray layout = new JSONArray();
                JSONObject layoutInfo = createTopImageLayoutInfo();
                // Putting at index 0 of a fresh empty array places the card's layout first, and
                // the original entries are appended after it.
                layout.put(0, layoutInfo);
                int layoutLength = tmpOriginLayout.length();
                for (int i = 0; i < layoutLength; i++) {
                    layout.put(tmpOriginLayout.opt(i));
                }
                JSONArray layoutData = new JSONArray();
                JSONObject layoutObj = createTopImageCardLayout(topImageCardBean);

                // The data entry is likewise placed first, so index 0 of "layout" and index 0 of
                // "layoutData" both describe the top image card.
                layoutData.put(0, layoutObj);
                int dataLength = dataList.length();
                for (int i = 0; i < dataLength; i++) {
                    layoutData.put(dataList.opt(i));
                }
                tmpObj.put("layout", layout);
                tmpObj.put("layoutData", layoutData);
                // Example: layout [A, B] becomes [top, A, B] and layoutData [a, b] becomes
                // [topData, a, b].
                jsonString = tmpObj.toString();
                detailRsp.setOriginalData(jsonString);
            }
        } catch (Exception ex) {
            AppLogger2.logError("SecondaryListPageDataProcessor", "AddTopImageCard Exception:" + ex.getMessage());
        }
        return jsonString;
    }

    @NonNull
    private JSONObject createTopImageCardLayout(TopImageCardBean topImageCardBean)
            throws JSONException, IllegalAccessException {
        JSONObject layoutObj = new JSONObject();
        layoutObj.put("layoutName", "topimagecard");
        // Uses the same layoutId and layoutName as createTopImageLayoutInfo, so the prepended
        // layout entry and data entry match.
        layoutObj.put("layoutId", -1216811722);
        // The bean is serialised with toJson and parsed back, so it can sit as the single element
        // of dataList.
        JSONObject cardObj = new JSONObject(topImageCardBean.toJson());
        JSONArray cardArr = new JSONArray();
        cardArr.put(cardObj);
        layoutObj.put("dataList", cardArr);
        return layoutObj;
    }

    @NonNull
    private JSONObject createTopImageLayoutInfo() throws JSONException {
        JSONObject layoutInfo = new JSONObject();
        layoutInfo.put("layoutId", -1216811722);
        layoutInfo.put("layoutName", "topimagecard");
        layoutInfo.put("maxRows", -1);
        return layoutInfo;
    }

    /**
     * Adds the card only on page 1 of a response that has a head icon and a non-empty layout list
     * whose first entry is not already "topimagecard". A response that already starts with the
     * card, or any later page, is never given a second one.
     */
    private boolean needsTopImageCard(DetailResponse detailRsp) {
        if (detailRsp.getHeadIcon_() == null) {
            return false;
        }
        int pageNum = detailRsp.getPageNum();
        if (!isFirstPage(pageNum)) {
            return false;
        }
        List<BaseDetailResponse.Layout> layout = detailRsp.getLayout_();
        if (CollectionUtils.isEmpty(layout)) {
            return false;
        }
        BaseDetailResponse.Layout firstLayout = layout.get(0);
        if ("topimagecard".equals(firstLayout.getLayoutName_())) {
            return false;
        }
        return true;
    }

    @Override
    public FLDataStream buildDataStream(CardDataProviderV2 cardDataProvider, String jsonString,
                                        String dataId, RequestBean requestBean) {
        jsonString = addTopImageCard(jsonString, requestBean);
        return super.buildDataStream(cardDataProvider, jsonString, dataId, requestBean);
    }
}
