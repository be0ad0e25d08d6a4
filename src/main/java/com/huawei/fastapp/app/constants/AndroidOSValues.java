/*
 * Android API level numbers under their release code names, from 16 to 26.
 */
package com.huawei.fastapp.app.constants;

public interface AndroidOSValues {
    int LOLLIPOP = 21;
    int JELLY_BEAN_MR1 = 17;
    int JELLY_BEAN = 16;
    int LOLLIPOP_MR1 = 22;
    int MARSHMALLOW = 23;
    int KITKAT = 19;
    int OREO = 26;
}
