/*
 * Reports the type converters the template DAO needs, which are none: an empty list.
 */
package com.huawei.fastapp.quickcard.template.data;

import java.util.Collections;
import java.util.List;

public final class TemplateDaoImpl implements TemplateDao {
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
