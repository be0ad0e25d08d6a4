/*
 * Supplies the shared validity check and fetch logic for the template repositories; subclasses
 * implement only queryEntity, and fetch adds a lazily parsed JSON view of the content.
 */
package com.huawei.fastapp.quickcard.template.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.Objects;

abstract class AbstractRepo implements TemplateRepo {
    private static final String TAG = "AbstractRepo";

    /**
     * Params without a sign never match, so a link lacking the sign query parameter fails
     * validation in every tier.
     */
    private boolean matchesSign(@NonNull QuickCardParams params, @NonNull TemplateEntity entity) {
        return Objects.nonNull(params.getSign())
                && params.getSign().equalsIgnoreCase(entity.hash);
    }

    @Override
    public boolean isValid(@NonNull QuickCardParams params, @NonNull TemplateEntity entity) {
        // All four conditions are required: non-empty content, equal card id, matching sign and an
        // exactly equal min platform version. For example, an entity stored with version 5 is
        // rejected for a link asking for 6.
        return !TextUtils.isEmpty(entity.content) && TextUtils.equals(params.getCardId(), entity.cardId)
                && matchesSign(params, entity)
                && params.getMinPlatformVersion() == entity.minPlatformVersion;
    }

    @NonNull
    @Override
    public TemplateEntity fetch(@NonNull QuickCardParams params) {
        TemplateEntity entity = queryEntity(params);
        // JSON is parsed only once per entity object. Malformed JSON is logged, contentJson stays
        // null, and the entity is still returned.
        if (!TextUtils.isEmpty(entity.content) && Objects.isNull(entity.contentJson)) {
            try {
                entity.contentJson = JSON.parseObject(entity.content);
            } catch (JSONException | com.alibaba.fastjson2.JSONException e) {
                FastLogUtils.e(TAG, "parse content to json failed.");
            }
        }
        return entity;
    }

    @NonNull
    abstract TemplateEntity queryEntity(@NonNull QuickCardParams params);
}
