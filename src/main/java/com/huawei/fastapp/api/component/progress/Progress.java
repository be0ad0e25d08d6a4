/*
 * Base for progress components, holding shared default colors, a default size and the direction
 * hook. Its creator picks CircularProgress or HorizontalProgress from the "type" value and falls
 * back to the horizontal bar.
 */
package com.huawei.fastapp.api.component.progress;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.ComponentCreator;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;
import com.huawei.quickapp.framework.utils.QAViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public abstract class Progress extends QAComponent {
    protected static final String DEFAULT_COLOR = "#ff33b4ff";
    protected static final String DEFAULT_LAYER_COLOR_STR = "#fff0f0f0";
    protected static final int DEFAULT_LAYER_COLOR = -986896;
    public Progress(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    protected abstract void setDirection(String direction);

    /**
     * Passes the fixed 32 through QAViewUtils.getWebPxByWidth2 for this instance and truncates the
     * result to int.
     */
    protected int getDefaultDimension() {
        return (int) QAViewUtils.getWebPxByWidth2(getInstance(), 32);
    }

    /**
     * The base handling runs first, then the subclass hook receives the same value.
     */
    @Override
    protected void setDirectionFinally(String value) {
        super.setDirectionFinally(value);
        setDirection(value);
    }

    public static class ProgressCreator implements ComponentCreator {
        @Override
        public QAComponent createInstance(QASDKInstance instance, String ref, QAVContainer parent, Map<String, Object> styles)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
            // Only the exact string "circular" selects the circular form; a missing or other type
            // yields HorizontalProgress.
            if ("circular".equals(styles.get("type"))) {
                return new CircularProgress(instance, ref, parent);
            }
            return new HorizontalProgress(instance, ref, parent);
        }

        @Override
        public Class getComponentClazz(Map<String, Object> attr) {
            // Same rule as createInstance, with a null map also giving HorizontalProgress.
            if (attr != null && "circular".equals(attr.get("type"))) {
                return CircularProgress.class;
            }
            return HorizontalProgress.class;
        }
    }
}
