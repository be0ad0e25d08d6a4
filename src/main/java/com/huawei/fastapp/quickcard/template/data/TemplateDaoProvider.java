/*
 * Implements TemplateDao; its static getEntities always returns an immutable empty list of entity
 * classes.
 */
package com.huawei.fastapp.quickcard.template.data;

import java.util.Collections;
import java.util.List;

public final class TemplateDaoProvider implements TemplateDao {
    public static List<Class<?>> getEntities() {
        return Collections.emptyList();
    }
}
