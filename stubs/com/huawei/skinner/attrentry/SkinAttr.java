// Stand-in for the skinner SDK's SkinAttr (com.huawei.skinner.attrentry): one skinnable attribute
// of a view (the maker's UI skin SDK, which no registry serves). It names the resource the
// attribute takes (its id and type name) and the type of object wanted for it; a subclass applies
// it to a view.
package com.huawei.skinner.attrentry;

import android.view.View;

public abstract class SkinAttr {
    /**
     * Order among the attributes of one view: lower first.
     */
    protected int priority;

    /**
     * Resource id of the attribute's value.
     */
    public int attrValueRefId;

    /**
     * Type name of the attribute's value resource: "color", "drawable", "color_state_list" ...
     */
    public String attrValueTypeName;

    /**
     * Type of object to fetch for the value: "color", "drawable" or "color_state_list".
     */
    public String requestResObjectType;

    public int getPriority() {
        return priority;
    }

    /**
     * Applies the attribute to the view; needFindViewStub is handed on to the resource fetch.
     */
    public abstract void apply(View view, boolean needFindViewStub);
}
