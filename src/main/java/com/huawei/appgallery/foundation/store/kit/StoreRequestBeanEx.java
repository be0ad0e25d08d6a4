/*
 * Serializes request fields to strings, with special handling for list-valued fields. getValue
 * reads the field reflectively; when the value is a List, it renders each element through
 * getValueEx into a bracketed, comma-separated string, and every other value goes to the base
 * class. getValueEx turns JsonBean elements into JSON, masks elements of fields marked private or
 * not printable when filtering is on, and prints other elements with String.valueOf.
 */
package com.huawei.appgallery.foundation.store.kit;

import com.huawei.appgallery.jsonkit.api.JsonBean;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.tortetia.litegames.AppLogger2;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.List;

public class StoreRequestBeanEx extends BaseRequestBean {

    /**
     * Wraps Field.setAccessible as a privileged action so the accessibility toggle runs through
     * AccessController.doPrivileged.
     */
    public static class SetAccessibleAction implements PrivilegedAction<Object> {
        private Field field;
        private boolean accessible;

        SetAccessibleAction(Field field, boolean accessible) {
            this.field = field;
            this.accessible = accessible;
        }

        @Override
        public Object run() {
            this.field.setAccessible(this.accessible);
            return null;
        }
    }

    @Override
    protected String getValue(Field awPermission, boolean isFilter) {
        // The original accessibility is saved so the finally block can restore it, whether or not
        // the read succeeded.
        boolean accessble = awPermission.isAccessible();
        Object rawValue = null;
        try {
            if (!accessble) {
                AccessController.doPrivileged(new SetAccessibleAction(awPermission, true));
            }
            // If this read throws, rawValue stays null, which is not a List, so control falls
            // through to the base implementation.
            rawValue = awPermission.get(this);
        } catch (IllegalAccessException e) {
            AppLogger2.logError("StoreRequestBeanEx", "IllegalAccessException:" + awPermission.getName());
        } finally {
            AccessController.doPrivileged(new SetAccessibleAction(awPermission, accessble));
        }

        // Example: a list field holding "a" and "b" with isFilter false yields "[a,b]", and an
        // empty list yields "[]". A null element makes getValueEx return null, which StringBuilder
        // appends as the text null.
        if (rawValue instanceof List<?>) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append('[');
            List<?> list = (List<?>) rawValue;
            if (list.size() > 0) {
                stringBuilder.append(this.getValueEx(awPermission, list.get(0), isFilter));
            }

            for(int i = 1; i < list.size(); ++i) {
                stringBuilder.append(',');
                stringBuilder.append(this.getValueEx(awPermission, list.get(i), isFilter));
            }

            stringBuilder.append(']');
            return stringBuilder.toString();
        }
        return super.getValue(awPermission, isFilter);
    }

    private String getValueEx(Field awPermission, Object entryValue, boolean isFilter) {
        // Masking is decided by the annotations on the list field itself, not on the element, so
        // every element of a private field gets the same mask.
        if (entryValue instanceof JsonBean) {
            StringBuilder subSbr = new StringBuilder();
            if (!isFilter) {
                try {
                    ((JsonBean) entryValue).toJson(subSbr);
                } catch (IllegalAccessException e) {
                    AppLogger2.logError("StoreRequestBeanEx", "toJson IllegalAccessException");
                    return null;
                } catch (IllegalArgumentException e) {
                    AppLogger2.logError("StoreRequestBeanEx", "toJson IllegalAccessException");
                    return null;
                }

                return subSbr.toString();
            } else if (JsonBean.isFieldPrivacy(awPermission)) {
                return "****";
            } else if (!JsonBean.isFieldCanPrint(awPermission)) {
                return "*";
            } else {
                try {
                    ((JsonBean) entryValue).toFilterJson(subSbr);
                } catch (IllegalAccessException e) {
                    AppLogger2.logError("StoreRequestBeanEx", "toFilterJson IllegalAccessException");
                    return null;
                } catch (IllegalArgumentException e) {
                    AppLogger2.logError("StoreRequestBeanEx", "toFilterJson IllegalArgumentException");
                    return null;
                }

                return subSbr.toString();
            }
        } else if (entryValue != null) {
            // Without filtering, plain elements are printed as they are, even for privacy fields.
            if (isFilter) {
                if (JsonBean.isFieldPrivacy(awPermission)) {
                    entryValue = "****";
                } else if (!JsonBean.isFieldCanPrint(awPermission)) {
                    entryValue = "*";
                }
            }

            return String.valueOf(entryValue);
        } else {
            return null;
        }
    }
}
