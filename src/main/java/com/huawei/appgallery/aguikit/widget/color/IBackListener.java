/*
 * Callback that receives the final ARGB colour chosen for a picture.
 */
package com.huawei.appgallery.aguikit.widget.color;

public interface IBackListener {
    public void onSuccess(int pixelColor);
}
