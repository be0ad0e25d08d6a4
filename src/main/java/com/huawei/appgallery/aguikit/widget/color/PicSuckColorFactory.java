/*
 * Chooses the light or dark colour picker from a theme resource colour. Each call returns a new
 * picker with its own listener field and lock.
 */
package com.huawei.appgallery.aguikit.widget.color;

import android.content.Context;
import android.graphics.Color;

import com.huawei.appgallery.aguikit.aguikit.R;

public class PicSuckColorFactory {
    public static AbsPicSuckColor createPicSuck(Context context) {
        // 判断出浅色还是深色主题
        int whiteColor = context.getResources().getColor(R.color.judge_darktheme_color); // 0xff000000黑色,0xffffffff白色
        // Any resource value other than opaque black selects the dark picker.
        if (whiteColor != Color.BLACK) {
            return new DarkPicSuckColor();
        }
        return new LightPicSuckColor();
    }
}
