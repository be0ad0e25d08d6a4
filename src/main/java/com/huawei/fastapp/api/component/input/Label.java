package com.huawei.fastapp.api.component.input;

import android.view.View;

import com.huawei.fastapp.api.component.text.Text;
import com.huawei.fastapp.api.view.text.TextLayoutView;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.SingleChoice;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

/**
 * The {@code <label>} component, inherited from {@link Text}
 * usage:
 * <pre><code>
 * &lt;template&gt;
 *  &lt;div class="wrapper"&gt;
 *      &lt;input type="radio" name="hello" if="{{show0}}" id="mine-delete"&gt;&lt;/input&gt;
 *      &lt;label target="mine-delete" if="{{show1}}"&gt;Here&lt;/label&gt;
 *  &lt;/div&gt;
 * &lt;/template&gt;
 * </code></pre>
 */
public class Label extends Text {

    private String mTarget;

    /**
     * The default constructor
     *
     * @param instance  the sdk instance the component lives in
     * @param parent    the parent of the component
     * @param component the object of the component
     */
    public Label(QASDKInstance instance, String component, QAVContainer parent) {
        super(instance, component, parent);
    }

    @Override
    protected boolean setAttribute(String key, Object attribute) {
        // target holds the id of the component that clicks on this label are forwarded to.
        if ("target".equals(key)) {
            this.mTarget = Attributes.getString(attribute);
            return true;
        } else {
            return super.setAttribute(key, attribute);
        }
    }

    @Override
    protected TextLayoutView createViewImpl() {
        TextLayoutView view = super.createViewImpl();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hook and delegate
                QAComponent clickTarget = Label.this.getRootComponent().findComponentById(mTarget);
                if (clickTarget != null) {
                    // The target's own click runs first. Then a single choice is checked (never
                    // unchecked), a FastCheckBox is toggled, and anything else is given focus.
                    clickTarget.callOnClick();
                    if (clickTarget instanceof SingleChoice) {
                        ((SingleChoice) clickTarget).setChecked(true);
                    } else if (clickTarget instanceof FastCheckBox) {
                        ((FastCheckBox) clickTarget).toggle();
                    } else {
                        clickTarget.onFocus(true);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Every event type is reported as handled without being registered, so the click listener set
     * in createViewImpl stays the label's forwarding one.
     */
    @Override
    protected boolean addEvent(String type) {
        return true;
    }
}
