// Stand-in for the skinner SDK's ResFetcherCall (com.huawei.skinner.execute): fetches the resource
// of a skin attribute (the maker's UI skin SDK, which no registry serves). No skin package is
// loaded in this stand-in, so the resource comes from the view's own context, in the object type
// that the attribute requests, and goes to the callback at once.
package com.huawei.skinner.execute;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.skinner.attrentry.SkinAttr;

public final class ResFetcherCall {
    private final Context context;

    private final SkinAttr attr;

    private final SimpleResFetCallback callback;

    private ResFetcherCall(Context context, SkinAttr attr, SimpleResFetCallback callback) {
        this.context = context;
        this.attr = attr;
        this.callback = callback;
    }

    public static ResFetcherCall newResCall(Context context, SkinAttr attr, SimpleResFetCallback callback) {
        return new ResFetcherCall(context, attr, callback);
    }

    /**
     * Fetches the attribute's resource. The SDK also looks for views inside view stubs when
     * needFindViewStub is set; the resource itself is the same, so the stand-in fetches it the
     * same way.
     */
    public void fetcherRes(boolean needFindViewStub) {
        Object resObject;
        try {
            resObject = fetch();
        } catch (Resources.NotFoundException | IllegalArgumentException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(resObject);
    }

    private Object fetch() {
        int id = attr.attrValueRefId;
        if (id == 0) {
            throw new IllegalArgumentException("no resource for " + attr.attrValueTypeName);
        }
        Resources resources = context.getResources();
        String type = attr.requestResObjectType == null ? attr.attrValueTypeName : attr.requestResObjectType;
        switch (type == null ? "" : type) {
            case "color_state_list":
                // A plain colour comes back as a one-colour list.
                return resources.getColorStateList(id, context.getTheme());
            case "drawable":
                return resources.getDrawable(id, context.getTheme());
            case "color":
                return resources.getColor(id, context.getTheme());
            default:
                throw new IllegalArgumentException("unknown resource type " + type);
        }
    }
}
