package com.huawei.fastapp.quickcard.template.data;

import androidx.annotation.NonNull;

import java.util.List;

public interface TemplateRepo {
    /**
     * remove a entity from data source.
     * @param entity entity would be removed
     */
    void remove(@NonNull TemplateEntity entity);

    /**
     * insert a entity from data source.
     * @param entity entity would be saved
     */
    void save(@NonNull TemplateEntity entity);

    /**
     * check if the template entity read from data source is valid.
     * @param params contains the information of template to read
     * @param entity entity to check
     * @return true-valid, false-invalid
     */
    boolean isValid(@NonNull QuickCardParams params, @NonNull TemplateEntity entity);

    /**
     * read template entity from data source.
     * @param params contains the information of template to read
     * @return template entity
     */
    @NonNull
    TemplateEntity fetch(@NonNull QuickCardParams params);

    /**
     * get all of the TemplateEntity
     *
     * @return the collection of TemplateEntity.
     */
    @NonNull
    List<TemplateEntity> getAll();
}
