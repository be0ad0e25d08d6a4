// Stand-in for the AGD kit's cancel icon of its download button: a plain image view that the
// button styles, sizes and listens to.
package com.huawei.appgallery.agd.widget;

import android.content.Context;
import android.widget.ImageView;

public class AgdCancelView extends ImageView {
    public AgdCancelView(Context context) {
        super(context);
    }
}
