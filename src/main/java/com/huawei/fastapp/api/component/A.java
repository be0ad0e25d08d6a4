/*
 * Renders an anchor as clickable text: its own text and any Span children are merged into one
 * spannable. A click fires a "click" event and, when a link target is set, routes to it and marks
 * the anchor visited. Nested inside a Text parent, it creates no view and forwards dirty flags and
 * spannable updates to that parent, which merges this spannable into its own layout. Otherwise it
 * builds its own layout and hands it to its host view.
 */
package com.huawei.fastapp.api.component;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import com.huawei.fastapp.api.component.fontface.FontTypefaceSpan;
import com.huawei.fastapp.api.component.text.Text;
import com.huawei.fastapp.api.utils.RouterUtils;
import com.huawei.fastapp.api.view.text.TextLayoutView;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.HashMap;
import java.util.Map;

public class A extends Text {
    private String href;

    public void setHRef(String href) {
        // Empty strings become null, so a click with an empty target fires the event but never
        // routes.
        this.href = TextUtils.isEmpty(href) ? null : href;
    }

    @Override
    public CharSequence collectChildSpannable() {
        CharSequence sequence;

        if (!TextUtils.isEmpty(mText)) {
            // Font and click spans set here cover only the anchor's own text.
            Spannable spannable = mTextSpan.createSpanned(mText);
            sequence = spannable;
            applySpannableFontface(spannable);
            initSpannableClick(spannable);
        } else {
            sequence = "";
        }

        /* if anchor has no span/text children */
        if (mChildren.isEmpty()) {
            return sequence;
        }

        // Child Spans append after the anchor's own text, e.g. own "Go" plus a span "Now" gives
        // "GoNow", with the click span on the first two characters only.
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);

        for (QAComponent c : mChildren) {
            if (c instanceof Span) {
                Span s = (Span) c;
                s.collectChildSpannable(builder);
            }
        }
        /*
           Without text of its own, the click event is set on the
           spans collected from the children
          */
        if (!TextUtils.isEmpty(builder.toString()) && TextUtils.isEmpty(mText)) {
            initSpannableClick(builder);
        }

        return builder;
    }

    private void initSpannableClick(Spannable builder) {
        if (builder == null) {
            return;
        }
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                fireEvent("click");
                if (!TextUtils.isEmpty(href)) {
                    //Jump to href and mark the anchor as visited
                    loadHref();
                    // Records visited as an attribute, then rebuilds the spannable so the change
                    // can take effect.
                    Map<String, Object> params = new HashMap<>();
                    params.put("visited", "true");
                    applyAttrs(params, true);
                    updateSpannable();
                }
            }

            // The empty override drops ClickableSpan's default link color and underline, so the
            // text keeps its own styling.
            @Override
            public void updateDrawState(TextPaint ds) {

            }
        };
        // The span covers the text length at the time of the call; text appended afterwards falls
        // outside it.
        builder.setSpan(span, 0, builder.length(), Spanned.SPAN_MARK_MARK);
    }

    private void loadHref() {
        RouterUtils.loadHref(getInstanceId(), href);
    }

    private void applySpannableFontface(Spannable spannableString) {
        // A font span is applied only when nested; API 28 and later take a Typeface directly,
        // while older versions use the custom span.
        if (parentIsText && getFontTypeFace() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TypefaceSpan typefaceSpan = new TypefaceSpan(getFontTypeFace());
                spannableString.setSpan(typefaceSpan, 0,
                        spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                FontTypefaceSpan typefaceSpan = new FontTypefaceSpan(getFontTypeFace());
                spannableString.setSpan(typefaceSpan, 0,
                        spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }
    }

    /**
     * Fixed in the constructor; decides whether the anchor renders itself or defers to its parent.
     */
    private boolean parentIsText = false;

    public A(QASDKInstance instance, String tag, QAVContainer parent) {
        super(instance, tag, parent);
        mNeedActivePseudo = false;
        parentIsText = (parent instanceof Text);

    }

    @Override
    public void addChild(QAComponent child, int index) {
        // Children that are not InnerSpannable are not stored, but the spannable is still
        // refreshed.
        if (child instanceof InnerSpannable) {
            mChildren.add(child);
            setDirty(true);
        }
        // dom child changed , call updateSpannable to set data when it is after dom render
        updateSpannable();
    }

    @Override
    public void removeChild(QAComponent child) {
        if (child instanceof InnerSpannable) {
            mChildren.remove(child);
            setDirty(true);
        }
        updateSpannable();
    }

    @Override
    protected TextLayoutView createViewImpl() {
        //In the case of a nested anchor, as a text component, it does not need to create views, but rather merges span into its parent component
        if (!parentIsText) {
            return super.createViewImpl();
        }
        return null;
    }

    @Override
    public void setDirty(boolean dirty) {
        // Nested anchors keep no dirty state of their own that matters; the flag is raised on the
        // parent Text instead.
        if (!parentIsText) {
            mTextSpan.setDirty(dirty);
        } else if (mParent instanceof Text) {
            ((Text) mParent).setDirty(dirty);
        }
    }

    @Override
    protected void applySpannable() {
        // The flag is cleared before rebuilding, so the text is rebuilt only after a change.
        if (mTextSpan.isDirty()) {
            mTextSpan.setDirty(false);
            mLayoutBuilder.setText(collectChildSpannable());
            //If the parent component is a text component, you do not need to create and update layout
            if (!parentIsText) {
                // The layout is built only for a standalone anchor; a nested one just supplies
                // text for its parent.
                mLayout = mLayoutBuilder.build();
                if (mHost != null) {
                    mHost.setTextLayout(mLayout);
                }
            }
        }
    }

    @Override
    public void updateSpannable() {
        if (!parentIsText) {
            super.updateSpannable();
        } else if (mParent instanceof Text) {
            Text tp = (Text) mParent;
            // Passes this anchor's change on to the parent before asking the parent to refresh.
            if (mTextSpan.isDirty()) {
                tp.setDirty(true);
            }
            tp.updateSpannable();
        }
    }

    @Override
    protected boolean setAttribute(String key, Object val) {
        switch (key) {
            case "href":
                setHRef(Attributes.getString(val));
                return true;
            default:
                break;
        }
        // Keys other than href go to Text's handling.
        return super.setAttribute(key, val);
    }
}
