/*
 * Database tier that passes every operation to the given Room DAO and turns a missing row into
 * TemplateEntity.empty(), so fetch never yields null.
 */
package com.huawei.fastapp.quickcard.template.data;

import androidx.annotation.NonNull;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LocalRepository extends AbstractRepo {

    private TemplateDao dao;

    public LocalRepository(TemplateDao dao) {
        this.dao = dao;
    }

    @Override
    public void remove(@NonNull TemplateEntity entity) {
        // The delete matches on card_id only, so the row with that card id is removed whatever
        // content it holds.
        dao.delete(entity);
    }

    @Override
    public void save(@NonNull TemplateEntity entity) {
        // The DAO inserts with REPLACE, so saving a template for an existing card id overwrites
        // the old row.
        dao.insert(entity);
    }

    @Override
    @NonNull
    TemplateEntity queryEntity(@NonNull QuickCardParams params) {
        TemplateEntity entity = dao.queryByCardId(params.getCardId());
        return entity == null ? TemplateEntity.empty() : entity;
    }

    public void insert(TemplateEntity template) {
        dao.insert(template);
    }

    @NotNull
    @Override
    public List<TemplateEntity> getAll() {
        return dao.getAll();
    }
}
