/*
 * Room row for t_card_templates keyed by card id, plus a JSON view of the content that is not
 * persisted and is filled in by repository fetches.
 */
package com.huawei.fastapp.quickcard.template.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

@Entity(tableName = "t_card_templates")
public class TemplateEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "card_id")
    public String cardId = "";

    @ColumnInfo(name = "hash")
    public String hash;

    @ColumnInfo(name = "min_platform_version")
    public int minPlatformVersion;

    @ColumnInfo(name = "content")
    public String content;

    @Ignore
    @Nullable
    public JSONObject contentJson; // json type of {@link TemplateEntity#content}

    /**
     * Returned on every miss; its empty content makes AbstractRepo.isValid reject it. Each call
     * builds a new object, so callers may fill it in, as RemoteRepository does.
     */
    public static TemplateEntity empty() {
        TemplateEntity emptyEntity = new TemplateEntity();
        emptyEntity.cardId = "";
        emptyEntity.hash = "";
        emptyEntity.minPlatformVersion = 0;
        emptyEntity.content = "";
        emptyEntity.contentJson = null;
        return emptyEntity;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TemplateEntity)) {
            return false;
        }
        TemplateEntity entity = (TemplateEntity) obj;
        return Objects.equals(cardId, entity.cardId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cardId);
    }
}
