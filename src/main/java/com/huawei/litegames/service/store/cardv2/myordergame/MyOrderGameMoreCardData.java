/*
 * Holds one reservation entry decoded from card JSON, with each annotated field filled from the
 * JSON key named in its JsonPacked annotation. parseTestInfo reads the nested testInfo object from
 * the raw data when the card asks for it. toCardBean copies the identity and download fields into
 * a BaseDistCardBean, which the card passes to its click handler.
 */
package com.huawei.litegames.service.store.cardv2.myordergame;

import com.huawei.flexiblelayout.json.JsonObj;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.card.base.bean.BaseDistCardBean;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.json.codec.JsonPacked;
import com.tortetia.litegames.CardBeanUtils;

public class MyOrderGameMoreCardData extends CardData {
    @JsonPacked(value = "appId")
    String appId;
    @JsonPacked(value = "icon")
    String icon;
    @JsonPacked(value = "fastAppIcon")
    String fastAppIcon;
    @JsonPacked(value = "name")
    String name;
    @JsonPacked(value = "detailId")
    String detailId;
    @JsonPacked(value = "userOrderDate")
    String userOrderDate;
    @JsonPacked(value = "orderCountDesc")
    String orderCountDesc;
    @JsonPacked(value = "size")
    long size;
    @JsonPacked(value = "sizeDesc")
    String sizeDesc;
    @JsonPacked(value = "versionCode")
    String versionCode;
    @JsonPacked(value = "productId")
    String productId;
    @JsonPacked(value = "localPrice")
    String localPrice;
    @JsonPacked(value = "sha256")
    String sha256;
    @JsonPacked(value = "downUrl")
    String downUrl;
    @JsonPacked(value = "pkgName")
    String pkgName;
    @JsonPacked(value = "targetSDK")
    String targetSdk;
    /**
     * The card maps 0, 1 and 2 to the ordering, completed and cancelled texts and uses 1 to show
     * sizeDesc instead of orderCountDesc.
     */
    @JsonPacked(value = "state")
    int state;
    @JsonPacked(value = "deeplink")
    String deeplink;
    @JsonPacked(value = "packingType")
    int packingType;
    @JsonPacked(value = "maple")
    String maple;
    @JsonPacked(value = "minAge")
    int minAge;
    @JsonPacked(value = "description")
    String description;

    /**
     * Null until parseTestInfo finds a testInfo object; if a later call finds none, the earlier
     * value stays.
     */
    public TestInfo testInfo;

    /**
     * Reads the raw JSON from getData rather than an annotated field and fills only status and
     * statusText of the new holder.
     */
    public void parseTestInfo() {
        JsonObj data = getData();
        if (data == null) {
            return;
        }
        JsonObj testInfoMap = data.optJsonObj("testInfo");
        if (testInfoMap == null) {
            return;
        }
        testInfo = new TestInfo();
        testInfo.status = testInfoMap.optInt("status");
        testInfo.statusText = testInfoMap.optString("statusText");
    }


    public static class TestInfo {
        public int status;
        public String statusText;
        public int code;

        public String text;
        public String label;
    }

    public MyOrderGameMoreCardData(String content) {
        super(content);
    }

    protected BaseDistCardBean toCardBean() {
        // Starts from a generic bean conversion of this object. If that yields anything but a
        // BaseDistCardBean, including null, a fresh bean is used, and the setters below fill it
        // either way.
        CardBean cardBean = CardBeanUtils.getCardBean(MyOrderGameMoreCardData.this, BaseDistCardBean.class);
        BaseDistCardBean distCardBean =
                cardBean instanceof BaseDistCardBean ? (BaseDistCardBean) cardBean : new BaseDistCardBean();
        distCardBean.setAppid_(appId);
        distCardBean.setAppid_(appId);
        distCardBean.setIcon_(icon);
        // The same icon URL serves as both the static icon and the gif icon.
        distCardBean.setGifIcon_(icon);
        distCardBean.setName_(name);
        distCardBean.setDetailId_(detailId);
        distCardBean.setDownurl_(downUrl);
        distCardBean.setPackage_(pkgName);
        distCardBean.setSize_(size);
        distCardBean.setSizeDesc_(sizeDesc);
        distCardBean.setVersionCode_(String.valueOf(versionCode));
        distCardBean.setProductId_(productId);
        distCardBean.setLocalPrice_(localPrice);
        distCardBean.setSha256_(sha256);
        // Parsed only when non-empty; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException out of this method.
        if(!TextUtils.isEmpty(targetSdk)){
            distCardBean.setTargetSDK_(Integer.parseInt(targetSdk));
        }
        distCardBean.setDeepLink_(deeplink);
        distCardBean.setMinAge_(this.minAge);
        return distCardBean;
    }
}
