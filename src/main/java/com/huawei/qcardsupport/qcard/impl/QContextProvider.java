/*
 * Supplies the quick card executor with one shared expression context and a CSS renderer, both
 * wrapped around a single script context. Host objects registered through addJsInterface are
 * pushed into that context each time the expression context is requested. The CSS link given to
 * setLink is copied into the renderer each time the renderer is requested.
 */
package com.huawei.qcardsupport.qcard.impl;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.css.CSSLink;
import com.huawei.flexiblelayout.script.IScriptContext;
import com.huawei.quickcard.elexecutor.ICSSRender;
import com.huawei.quickcard.elexecutor.IExpressionContext;
import com.huawei.quickcard.elexecutor.IQuickCardProvider;

import java.util.HashMap;
import java.util.Map;

public class QContextProvider implements IQuickCardProvider {
    private final QContext mQContext;
    /**
     * Registered names map to host objects; registering the same name again replaces the earlier
     * object.
     */
    private final Map<String, Object> mJsInterfaces;
    private QCSSRender mQCssRender;
    private CSSLink mCssLink;

    public QContextProvider(@NonNull IScriptContext context) {
        mQContext = new QContext(context);
        this.mJsInterfaces = new HashMap<>();
    }

    public void addJsInterface(String name, Object jsInterface) {
        mJsInterfaces.put(name, jsInterface);
    }

    @Override
    public ICSSRender getCssRender() {
        // One renderer is created lazily and reused. Its link is refreshed on every call, so a
        // setLink made after creation still takes effect.
        if (mQCssRender == null) {
            mQCssRender = new QCSSRender();
        }
        mQCssRender.setLink(mCssLink);
        return mQCssRender;
    }

    @Override
    public IExpressionContext getExpressionContext(String tag) {
        // A closed context yields null, and no interfaces are pushed into it.
        if (mQContext.isClosed()) {
            return null;
        }
        // All interfaces are re-pushed on every request, so ones added after an earlier request
        // still reach the script context.
        for (Map.Entry<String, Object> entry : mJsInterfaces.entrySet()) {
            mQContext.setBuildIn(entry.getKey(), entry.getValue());
        }
        return mQContext;
    }

    public void setLink(CSSLink link) {
        mCssLink = link;
    }
}
