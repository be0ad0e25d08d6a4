/*
 * In-process tier keyed by card id. The map is static, so the short-lived instances created on
 * each load all see the same entries. Every access to the map goes through one shared lock.
 */
package com.huawei.fastapp.quickcard.template.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MemoryRepository extends AbstractRepo {
    private static final byte[] LOCK = new byte[0];
    private static Map<String, TemplateEntity> entities = new HashMap<>();

    @Override
    public void remove(@NonNull TemplateEntity entity) {
        synchronized (LOCK) {
            entities.remove(entity.cardId);
        }
    }

    @Override
    public void save(@NonNull TemplateEntity entity) {
        synchronized (LOCK) {
            // A later save for the same card id replaces the earlier entity.
            entities.put(entity.cardId, entity);
        }
    }

    @NotNull
    @Override
    TemplateEntity queryEntity(@NonNull QuickCardParams params) {
        TemplateEntity entity;
        synchronized (LOCK) {
            entity = entities.get(params.getCardId());
        }
        return entity == null ? TemplateEntity.empty() : entity;
    }

    @NotNull
    @Override
    public List<TemplateEntity> getAll() {
        List<TemplateEntity> all;
        synchronized (LOCK) {
            // Copies the values into a new list so callers can iterate without holding the lock.
            all = new ArrayList<>(entities.values());
            return all;
        }
    }
}
