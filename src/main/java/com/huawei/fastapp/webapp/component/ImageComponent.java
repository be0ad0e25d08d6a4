/*
 * Shows an image element as a plain ImageView. Parsing the src attribute stores the value and
 * flags the update action when it has changed. updateAttribute then calls doSetSrc, which sets the
 * same bundled drawable resource on the host for any non-empty src value.
 */
package com.huawei.fastapp.webapp.component;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.webapp.AttributeAction;
import com.huawei.fastapp.webapp.Component;
import com.huawei.webapp.R;

public class ImageComponent extends Component<ImageView> {

    private static final String TAG = "ImageComponent";

    /**
     * Last src value parsed; null until the first one arrives.
     */
    private String src = null;

    private static class ImageAttributeAction extends AttributeAction {
        /**
         * Set only when the parsed src differs from the stored one.
         */
        public boolean updateSrc = false;
    }

    @Override
    protected AttributeAction createAttributeAction() {
        return new ImageAttributeAction();
    }

    @Override
    protected boolean onParseAttribute(String name, String value, AttributeAction attributeAction) {
        if (super.onParseAttribute(name, value, attributeAction)) {
            return true;
        }
        if (!(attributeAction instanceof ImageAttributeAction)) {
            return false;
        }
        ImageAttributeAction attribute = (ImageAttributeAction) attributeAction;
        switch (name) {
            case "src": {
                // An empty stored src accepts any value; otherwise only a different value replaces
                // it. An unchanged src is still reported as handled.
                if (TextUtils.isEmpty(src)) {
                    src = value;
                    attribute.updateSrc = true;
                } else if (!src.equals(value)) {
                    src = value;
                    attribute.updateSrc = true;
                } else {
                    FastLogUtils.d(TAG, "parse src failed");
                }
            }
            return true;
            default:
                return false;

        }
    }

    @Override
    public ImageView createInstance() {
        return new ImageView(instance.getContext());
    }

    @Override
    protected void updateAttribute(AttributeAction attributeAction) {
        super.updateAttribute(attributeAction);

        if (!(attributeAction instanceof ImageAttributeAction)) {
            return;
        }

        ImageAttributeAction attribute = (ImageAttributeAction) attributeAction;
        if (attribute.updateSrc) {
            doSetSrc();
        }
    }

    @Override
    public void destroy() {

    }

    private void doSetSrc() {
        // An empty src leaves the image as it was.
        if (TextUtils.isEmpty(src)) {
            return;
        }
        Log.d(TAG, "[doSetSrc]" + src);
        getHost().setImageResource(R.drawable.ic_launcher_foreground);

    }
}
