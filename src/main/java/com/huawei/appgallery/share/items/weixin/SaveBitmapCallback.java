package com.huawei.appgallery.share.items.weixin;

/**
 * 保存bitmap的回调接口
 */
public interface SaveBitmapCallback
{
    /**
     * 保存bitmap操作执行后的回调
     * 
     * @param result 保存bitmap操作的结果
     * @param path 如果保存操作成功，返回图片的保存路径，否则传null
     */
    void onSaveCallback(boolean result, String path);
}
