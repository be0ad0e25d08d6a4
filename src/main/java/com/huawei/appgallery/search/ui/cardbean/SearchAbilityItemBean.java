/*
 * Holds one search result item read as a JsonBean and builds the data package that a card script
 * receives. setJsParamsObj merges the free-form abilityContent_ JSON with five named fields under
 * "params", and puts the bean's own JSON under "full_params". SearchAbilityCardBean calls it only
 * for items it accepts, so jsParamsObj stays null until then. equals and hashCode use the same
 * thirteen fields and leave out detailId_ and jsParamsObj, so beans that differ only in those two
 * compare equal.
 */
package com.huawei.appgallery.search.ui.cardbean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.search.SearchLog;

import java.util.Objects;

public class SearchAbilityItemBean extends JsonBean {
    private static final String TAG = SearchAbilityItemBean.class.getSimpleName();

    /**
     * Keys written by setJsParamsObj. This key and the next four go inside the params object, and
     * the last two are the keys of the outer package.
     */
    private static final String CONTENT_CARD_PARAMETER = "hag_searchParam";

    private static final String CONTENT_ABILITY_NAME = "ability_name";

    private static final String CONTENT_ABILITY_ICON = "ability_icon";

    private static final String CONTENT_APP_NAME = "app_name";

    private static final String CONTENT_APP_ICON = "app_icon";

    private static final String CONTENT_PARAMS = "params";

    private static final String CONTENT_FULL_PARAMS = "full_params";

    /**
     * Must equal the value of SearchType.SEARCH_TYPE_CARD or SEARCH_TYPE_CONTENT, or
     * SearchAbilityCardBean drops the item.
     */
    private String type_;

    private String detailId_;

    private String abilityName_;

    private String appId_;

    private String abilityBrief_;

    private String abilityDescription_;

    /**
     * Sent to the script under the ability_icon key.
     */
    private String abilityImageUrl_;

    private String appName_;

    private String appIcon_;

    /**
     * Must be non-empty, together with cardTemplateUrl_, for SearchAbilityCardBean to keep the
     * item.
     */
    private String appPkgName_;

    /**
     * JSON object text whose keys form the base of the params object. The five named fields
     * overwrite any keys of the same name.
     */
    private String abilityContent_;

    // 卡片模板地址
    private String cardTemplateUrl_;

    // 卡片模板文件完整性校验信息
    private String cardTemplateintegritySign_;

    // 匹配的应用卡片可以设置的参数
    private String parameter_;

    /**
     * Null until setJsParamsObj runs. After that it is never null, because a failure stores an
     * empty object.
     */
    private JSONObject jsParamsObj = null;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SearchAbilityItemBean bean = (SearchAbilityItemBean) obj;
        // Any change to this field list must be matched in hashCode so that equal beans hash
        // alike.
        return Objects.equals(type_, bean.type_) && Objects.equals(abilityName_, bean.abilityName_)
            && Objects.equals(appId_, bean.appId_) && Objects.equals(abilityBrief_, bean.abilityBrief_)
            && Objects.equals(abilityDescription_, bean.abilityDescription_)
            && Objects.equals(abilityImageUrl_, bean.abilityImageUrl_)
            && Objects.equals(appName_, bean.appName_) && Objects.equals(appIcon_, bean.appIcon_)
            && Objects.equals(appPkgName_, bean.appPkgName_)
            && Objects.equals(abilityContent_, bean.abilityContent_)
            && Objects.equals(cardTemplateUrl_, bean.cardTemplateUrl_)
            && Objects.equals(cardTemplateintegritySign_, bean.cardTemplateintegritySign_)
            && Objects.equals(parameter_, bean.parameter_);
    }

    public String getAbilityBrief_() {
        return abilityBrief_;
    }

    public String getAbilityContent_() {
        return abilityContent_;
    }

    public String getAbilityDescription_() {
        return abilityDescription_;
    }

    public String getAbilityImageUrl_() {
        return abilityImageUrl_;
    }

    public String getAbilityName_() {
        return abilityName_;
    }

    public String getAppIcon_() {
        return appIcon_;
    }

    public String getAppId_() {
        return appId_;
    }

    public String getAppName_() {
        return appName_;
    }

    public String getAppPkgName_() {
        return appPkgName_;
    }

    public String getCardTemplateUrl_() {
        return cardTemplateUrl_;
    }

    public String getCardTemplateintegritySign_() {
        return cardTemplateintegritySign_;
    }

    public String getDetailId_() {
        return detailId_;
    }

    /**
     * Returns null if setJsParamsObj has not been called.
     */
    public JSONObject getJsParamsObj() {
        return jsParamsObj;
    }

    public String getParameter_() {
        return parameter_;
    }

    public String getType_() {
        return type_;
    }

    @Override
    public int hashCode() {
        // Uses the same thirteen fields as equals.
        return Objects.hash(type_, abilityName_, appId_, abilityBrief_, abilityDescription_,
            abilityImageUrl_, appName_, appIcon_, appPkgName_, abilityContent_,
            cardTemplateUrl_, cardTemplateintegritySign_, parameter_);
    }

    public void setAbilityBrief_(String abilityBrief_) {
        this.abilityBrief_ = abilityBrief_;
    }

    public void setAbilityContent_(String abilityContent_) {
        this.abilityContent_ = abilityContent_;
    }

    public void setAbilityDescription_(String abilityDescription_) {
        this.abilityDescription_ = abilityDescription_;
    }

    public void setAbilityImageUrl_(String abilityImageUrl_) {
        this.abilityImageUrl_ = abilityImageUrl_;
    }

    public void setAbilityName_(String abilityName_) {
        this.abilityName_ = abilityName_;
    }

    public void setAppIcon_(String appIcon_) {
        this.appIcon_ = appIcon_;
    }

    public void setAppId_(String appId_) {
        this.appId_ = appId_;
    }

    public void setAppName_(String appName_) {
        this.appName_ = appName_;
    }

    public void setAppPkgName_(String appPkgName_) {
        this.appPkgName_ = appPkgName_;
    }

    public void setCardTemplateUrl_(String cardTemplateUrl_) {
        this.cardTemplateUrl_ = cardTemplateUrl_;
    }

    public void setCardTemplateintegritySign_(String cardTemplateintegritySign_) {
        this.cardTemplateintegritySign_ = cardTemplateintegritySign_;
    }

    public void setDetailId_(String detailId_) {
        this.detailId_ = detailId_;
    }

    /**
     * 设置JS数据包.
     *
     */
    public void setJsParamsObj() {
        // Example: abilityContent_ {"a":1} and appName_ "X" give
        // {"params":{"a":1,"app_name":"X",...},"full_params":the bean serialized by toJson}.
        try {
            JSONObject extraContentObj;
            // Null or empty content starts from a new object instead of being parsed.
            if (TextUtils.isEmpty(abilityContent_)) {
                extraContentObj = new JSONObject();
            } else {
                extraContentObj = JSON.parseObject(abilityContent_);
            }
            extraContentObj.put(CONTENT_CARD_PARAMETER, parameter_);
            extraContentObj.put(CONTENT_ABILITY_NAME, abilityName_);
            extraContentObj.put(CONTENT_ABILITY_ICON, abilityImageUrl_);
            extraContentObj.put(CONTENT_APP_NAME, appName_);
            extraContentObj.put(CONTENT_APP_ICON, appIcon_);

            JSONObject pkg = new JSONObject();
            pkg.put(CONTENT_PARAMS, extraContentObj);
            // toJson, inherited from JsonBean, can throw IllegalAccessException, which is caught
            // below along with parse errors.
            pkg.put(CONTENT_FULL_PARAMS, JSON.parseObject(this.toJson()));
            jsParamsObj = pkg;
        } catch (JSONException | IllegalAccessException e) {
            SearchLog.LOG.w(TAG, "setJsParamsObj Exception: " + e.getMessage());
            jsParamsObj = new JSONObject();
        }
    }

    public void setParameter_(String parameter_) {
        this.parameter_ = parameter_;
    }

    public void setType_(String type_) {
        this.type_ = type_;
    }

    @Override
    public String toString() {
        // Includes every field except detailId_ and jsParamsObj.
        StringBuilder result = new StringBuilder();
        String newLine = "\n";
        result.append(getClass().getName()).append(" {").append(newLine);
        result.append("\ttype_: ").append(type_).append(newLine);
        result.append("\tabilityName_: ").append(abilityName_).append(newLine);
        result.append("\tappId_: ").append(appId_).append(newLine);
        result.append("\tabilityBrief_: ").append(abilityBrief_).append(newLine);
        result.append("\tabilityDescription_: ").append(abilityDescription_).append(newLine);
        result.append("\tabilityImageUrl_: ").append(abilityImageUrl_).append(newLine);
        result.append("\tappName_: ").append(appName_).append(newLine);
        result.append("\tappIcon_: ").append(appIcon_).append(newLine);
        result.append("appPkgName_:").append(appPkgName_).append(newLine);
        result.append("abilityContent_:").append(abilityContent_).append(newLine);
        result.append("cardTemplateUrl_:").append(cardTemplateUrl_).append(newLine);
        result.append("cardTemplateintegritySign_:").append(cardTemplateintegritySign_).append(newLine);
        result.append("parameter_:").append(parameter_).append(newLine);
        result.append("}");
        return result.toString();
    }
}
