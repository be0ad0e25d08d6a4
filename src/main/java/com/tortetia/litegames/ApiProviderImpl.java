package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.hmf.annotation.ApiDefine;

/**
 * The image loader module's local apk icon api. Every call goes to the shared LocalApkIconLoader,
 * so icons loaded through the module and directly share one cache.
 */
@ApiDefine(uri = ImageLoader3.class)
public class ApiProviderImpl implements ImageLoader3 {
    @Override
    public Bitmap loadBitmap(String url, boolean cacheFsRecord) {
        return LocalApkIconLoader.getInstance().loadBitmap(url, cacheFsRecord);
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
        LocalApkIconLoader.getInstance().setCacheEnabled(enabled);
    }

    @Override
    public Bitmap peekBitmap(String image) {
        return LocalApkIconLoader.getInstance().peekBitmap(image);
    }

    @Override
    public void displayImage(ImageView view, String image) {
        LocalApkIconLoader.getInstance().displayImage(view, image);
    }
}
