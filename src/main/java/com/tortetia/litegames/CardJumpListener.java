/*
 * Turns a card bean's detail id into a jump target and opens the matching UI. handle checks the
 * context and bean, then parseDetailId calls resolvePlaceholders again and again to replace each
 * $$field$$ token with the bean's own field value, found by reflection up its class hierarchy. It
 * then trims trailing query parts and any prefix up to the first '|', and passes the result to
 * ServiceCallRouter. The bean's detail id is rewritten in place as tokens are resolved.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.secure.android.common.util.SafeString;

import java.lang.reflect.Field;

public class CardJumpListener implements CardActionDispatcher.CardHandler {

    /**
     * Signals that no class from the bean's class up through Object declares the requested field.
     */
    private static class FieldLookupException extends Exception {

        private static final long serialVersionUID = 3125060724461910926L;

        FieldLookupException(String msg) {
            super(msg);
        }
    }

    /**
     * Checks only fields declared directly on clz, not inherited ones, so callers must walk the
     * superclasses themselves.
     */
    private boolean hasDeclaredField(Class<?> clz, String fieldName) {

        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals(fieldName)) {
                AppLogger2.logInfo("TbisListener",
                        "field found in class:" + clz.getName());
                return true;
            }
        }
        return false;
    }

    private String parseDetailId(BaseCardBean baseCardBean) {
        String msg;

        if (baseCardBean == null) {
            msg = "invalid null bean";
        } else if (TextUtils.isEmpty(baseCardBean.getDetailId_())) {
            msg = "invalid null detailId";
        } else {
            // Each pass resolves the first token and writes the new id back to the bean, so the
            // loop ends once no "$$" remains; a failed lookup substitutes an empty string, so the
            // token still disappears.
            while (baseCardBean.getDetailId_().contains("$$")) {
                resolvePlaceholders(baseCardBean);
            }
            // Query-style suffixes are cut off, with ?precondition checked first; for example
            // "game|C123?aglocation=x" becomes "game|C123".
            int start = baseCardBean.getDetailId_().indexOf("?precondition");
            if (start < 0) {
                start = baseCardBean.getDetailId_().indexOf("?aglocation");
            }
            String detailId = start < 0 ? baseCardBean.getDetailId_()
                    : SafeString.substring(baseCardBean.getDetailId_(), 0, start);
            // indexOf gives -1 when there is no '|', so start becomes 0 and the whole id is kept;
            // "game|C123" yields "C123".
            start = detailId.indexOf("|") + 1;
            detailId = SafeString.substring(detailId, start);
            return detailId;
        }

        AppLogger2.logVerbose("TbisListener", msg);
        return null;
    }

    private void resolvePlaceholders(BaseCardBean baseCardBean) {

        String detailId = baseCardBean.getDetailId_();
        if (!detailId.contains("$$")) {
            return;
        }
        String fieldName;
        // The field name lies between the first "$$" and the next "$$"; "a$$appId_$$b" gives
        // appId_.
        int index = detailId.indexOf("$$");

        fieldName = SafeString.substring(detailId,
                index + 2,
                detailId.indexOf("$$", index + 2));

        Class<?> clz = baseCardBean.getClass();
        String value;
        try {
            // Walks up from the bean's runtime class until a class that declares the field is
            // found; getSuperclass returns null past Object, which ends the search with
            // FieldLookupException.
            while (!hasDeclaredField(clz, fieldName)) {
                clz = clz.getSuperclass();
                if (clz == null) {
                    throw new FieldLookupException("CardBean not found in class hierarchy");
                }
            }

            Field field = clz.getDeclaredField(fieldName);
            // Needed because the field may be private or otherwise inaccessible.
            field.setAccessible(true);

            value = (String) field.get(baseCardBean);
        } catch (NoSuchFieldException e) {
            AppLogger2.logError("TbisListener", "no such field:" + fieldName
                    + System.lineSeparator()
                    + e.toString());

            value = "";
        } catch (IllegalAccessException e) {
            AppLogger2.logError("TbisListener", "IllegalAccessException"
                    + e.toString());
            value = "";
        } catch (FieldLookupException e) {
            AppLogger2.logError("TbisListener", e.toString());
            value = "";
        }

        // Example: with appId_ holding "C1", "a$$appId_$$b" becomes "aC1b".
        baseCardBean.setDetailId_(SafeString.replace(detailId, "$$" + fieldName + "$$", value));
    }

    @Override
    public void handle(Context ctx, BaseCardBean baseCardBean) {
        String msg;

        if (baseCardBean == null || ctx == null) {
            msg = "invalid null bean or context is null";
        } else if (TextUtils.isEmpty(baseCardBean.getDetailId_())) {
            msg = "invalid null uri";
        } else {
            String result = parseDetailId(baseCardBean);
            if (result != null) {
                AppLogger2.logInfo("TbisListener", "parse success, jump with: " + result);
                ServiceCallRouter.getInstance().launchUi(ctx, result);
            }
            // Returns without logging whether or not a result was produced; the verbose log below
            // covers only the invalid-input cases.
            return;
        }

        AppLogger2.logVerbose("TbisListener", msg);
    }
}
