package com.huawei.appgallery.foundation.ui.css.adapter;

import com.huawei.appgallery.foundation.ui.css.adapter.type.factory.CSSImageFactory;
import com.huawei.appgallery.foundation.ui.css.adapter.type.factory.CSSMonoColorFactory;
import com.huawei.appgallery.foundation.ui.css.adapter.type.factory.CSSPrimitiveFactory;
import com.huawei.appgallery.foundation.ui.css.annotation.ValueFactory;

/**
 * The style properties a sheet may declare. CSSValueDecoder reads these fields: each value is a
 * property name and its ValueFactory decodes the property's text. A property not listed here is
 * dropped when the sheet is parsed.
 */
public final class CSSPropertyName {

    @ValueFactory(CSSMonoColorFactory.class)
    public static final String BACKGROUND_COLOR = "backgroundColor";

    @ValueFactory(CSSMonoColorFactory.class)
    public static final String BACKGROUND_TINT = "backgroundTint";

    @ValueFactory(CSSImageFactory.class)
    public static final String BACKGROUND_IMAGE = "backgroundImage";

    @ValueFactory(CSSMonoColorFactory.class)
    public static final String FONT_COLOR = "fontColor";

    @ValueFactory(CSSPrimitiveFactory.class)
    public static final String FONT_SIZE = "fontSize";

    private CSSPropertyName() {
    }
}
