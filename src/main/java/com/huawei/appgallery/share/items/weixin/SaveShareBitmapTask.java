/*
 * Saves a bitmap under a given directory path and file name, reports the outcome through an
 * optional SaveBitmapCallback, and returns it as a Boolean. The bitmap is saved as is, or first
 * passed through ShareUtils.getCompressBitmap when a positive maxSize has been set. It can run on
 * a dispatcher as a DispatchBlock or on an executor as a Callable; run and call both go through
 * executeTask, so the callback fires once per execution, on whatever thread ran it. setMaxSize
 * must be called before the task runs to take effect.
 */
package com.huawei.appgallery.share.items.weixin;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.appgallery.share.utils.FileUtils;
import com.huawei.appgallery.share.utils.ShareUtils;
import com.huawei.appmarket.sdk.foundation.gcd.DispatchBlock;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.concurrent.Callable;

/**
 * 执行保存图片操作任务
 */
public class SaveShareBitmapTask implements DispatchBlock, Callable<Boolean> 
{
    
    //需要保存图片的bitmap
    private Bitmap bitmap;
    
    //保存bitmap的路径
    private String savePath;
    
    //保存bitmap的名称
    private String fileName;
    
    //保存图片结果回调
    private SaveBitmapCallback callback;
    
    //最大值
    private int maxSize = 0;
    
    /**
     * 保存bitmap操作任务的构造函数
     * 
     * @param bitmap 需要保存图片的bitmap
     * @param savePath 需要保存的路径
     * @param fileName 需要保存图片的名称
     * @param callback 返回的回调接口
     */
    public SaveShareBitmapTask(Bitmap bitmap, String savePath, String fileName,
            SaveBitmapCallback callback) 
    {
        super();
        this.bitmap = bitmap;
        this.savePath = savePath;
        this.fileName = fileName;
        this.callback = callback;
    }

    /**
     * 对需要保存的bitmap执行保存操作
     * 
     * @return 返回保存的结果
     */
    public Boolean executeTask() 
    {   
        String savedPath = null;
        
        // Zero or a negative value (zero is the default) skips compression; the compression format
        // is derived from fileName by ShareUtils.getCompressFormat.
        if(maxSize > 0)
        {
            savedPath = FileUtils.savePicture(ShareUtils.getCompressBitmap(ApplicationWrapper.getInstance().getContext(),
                    bitmap, 0, maxSize, ShareUtils.getCompressFormat(fileName)), savePath, fileName);
        }
        else{
            savedPath = FileUtils.savePicture(bitmap, savePath, fileName);
        }
        
        // Success is judged only by savePicture returning a non-empty path; a null or empty path
        // gives false, and the callback receives that same path.
        boolean result = !TextUtils.isEmpty(savedPath);
        if(callback != null)
        {
            callback.onSaveCallback(result, savedPath);
        }
        
        return result;
    }

    @Override
    public void run() 
    {
        executeTask();
    }

    @Override
    public Boolean call() throws Exception 
    {
        return executeTask();
    }

    /**
     * 获取最大值
     * 
     * @return 最大值
     */
    public int getMaxSize()
    {
        return maxSize;
    }

    /**
     * 设置最大值
     * 
     * @param maxSize 设置的最大值
     */
    public void setMaxSize(int maxSize)
    {
        this.maxSize = maxSize;
    }

}
