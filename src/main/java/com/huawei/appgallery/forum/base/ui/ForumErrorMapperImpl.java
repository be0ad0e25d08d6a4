/*
 * Turns server error codes into the text and image resources shown for an error. Three static maps
 * keyed by numeric code give the primary text, the secondary text and the image. buildErrorStyle
 * starts from the default resources and overrides each part that its map covers. A fourth map,
 * keyed by an error type and a code such as post with 3004, picks the message for
 * resolveErrorCode, which falls back to the default error text.
 */
package com.huawei.appgallery.forum.base.ui;

import com.huawei.appgallery.forum.base.ForumDrawables;
import com.huawei.appgallery.forum.base.ForumResources;
import com.huawei.hmf.annotation.ApiDefine;

import java.util.HashMap;
import java.util.Map;

@ApiDefine(uri = ForumErrorMapper.class)
public class ForumErrorMapperImpl implements ForumErrorMapper {
    /**
     * Each map is an anonymous HashMap subclass filled in an instance initializer; the subclass is
     * Serializable, hence the serialVersionUID.
     */
    private static final Map<Integer, Integer> primaryResMap = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = 3873165323195889917L;

        {
            put(400001, ForumResources.primaryError400001);
            put(400006, ForumResources.primaryError400006);
            put(400007, ForumResources.primaryError400007);
            put(400008, ForumResources.primaryError400008);
            put(400009, ForumResources.primaryError400009);
            put(400010, ForumResources.primaryError400010);
            put(400011, ForumResources.primaryError400011);
            put(400012, ForumResources.primaryError400012);
            put(400013, ForumResources.primaryError400013);
            put(400014, ForumResources.primaryError400014);
            put(400015, ForumResources.primaryError400015);
            // Code 400016 reuses all of 400012's resources: primary text, secondary text and
            // image.
            put(400016, ForumResources.primaryError400012);
            put(400021, ForumResources.primaryError400021);
            put(400022, ForumResources.primaryError400022);
        }
    };

    private static final Map<Integer, Integer> secondaryResMap = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = 7974839667301152020L;

        {
            put(400001, ForumResources.secondaryError400001);
            put(400006, ForumResources.secondaryError400006);
            put(400007, ForumResources.secondaryError400007);
            put(400008, ForumResources.secondaryError400008);
            put(400011, ForumResources.secondaryError400011);
            put(400012, ForumResources.secondaryError400012);
            put(400016, ForumResources.secondaryError400012);
        }
    };

    /**
     * Image resources by code; 400007, 400008 and 400011 share 400006's image.
     */
    private static final Map<Integer, Integer> tertiaryResMap = new HashMap<Integer, Integer>() {
        private static final long serialVersionUID = -7993349272922430335L;

        {
            put(400001, ForumDrawables.errorImage400001);
            put(400006, ForumDrawables.errorImage400006);
            put(400007, ForumDrawables.errorImage400006);
            put(400008, ForumDrawables.errorImage400006);
            put(400011, ForumDrawables.errorImage400006);
            put(400012, ForumDrawables.errorImage400012);
            put(400016, ForumDrawables.errorImage400012);

        }
    };

    /**
     * 通过errorType和errorCode解析错误码
     */
    private static final Map<String, Integer> errorMessageMap = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 8176928344100300776L;

        {
            // Keys are the error type, an underscore and the code, as built in resolveErrorCode.
            put("post_3004",
                    ForumResources.postError3004);
            put("comment_3004",
                    ForumResources.commentError3004);
            put("reply_3004",
                    ForumResources.replyError3004);
            put("edit_3004",
                    ForumResources.editError3004);
        }
    };

    @Override
    public int resolveErrorCode(String errorType, int errorCode) {
        int resId = ForumResources.defaultError;
        // Plain string concatenation: type comment with 3004 gives comment_3004, which matches; a
        // null type gives null_3004, which misses and keeps the default.
        String errorCodeKey = errorType + "_" + errorCode;
        if (errorMessageMap.containsKey(errorCodeKey)) {
            resId = errorMessageMap.get(errorCodeKey);
        }
        return resId;
    }

    @Override
    public ForumDisplayStyle buildErrorStyle(int errCode) {
        // Every part starts at its default, so an unmapped code such as 500 gets a fully default
        // style. 400009 gets only its own primary text, while its secondary text and image stay
        // default.
        ForumDisplayStyle errorStyle = new ForumDisplayStyle();
        errorStyle.setImageRes(ForumDrawables.defaultErrorImage);
        int defaultResId = ForumResources.defaultError;
        errorStyle.setSecondaryTextRes(defaultResId);
        errorStyle.setPrimaryTextRes(defaultResId);
        //设置主错误码
        Map<Integer, Integer> primaryRes = primaryResMap;
        if (primaryRes.containsKey(errCode)) {
            errorStyle.setPrimaryTextRes(primaryRes.get(errCode));
        }
        //设置次错误码文字
        Map<Integer, Integer> secondaryRes = secondaryResMap;
        if (secondaryRes.containsKey(errCode)) {
            errorStyle.setSecondaryTextRes(secondaryRes.get(errCode));
        }
        //设置错误码图片
        Map<Integer, Integer> tertiaryRes = tertiaryResMap;
        if (tertiaryRes.containsKey(errCode)) {
            errorStyle.setImageRes(tertiaryRes.get(errCode));
        }
        return errorStyle;
    }

    @Override
    public boolean hasSecondaryStyle(int errCode) {
        // True only for the seven codes with their own secondary text: 400001, 400006, 400007,
        // 400008, 400011, 400012 and 400016.
        return secondaryResMap.containsKey(errCode);
    }
}
