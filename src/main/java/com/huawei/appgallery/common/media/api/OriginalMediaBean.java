/*
 * Serializable RecordBean for one image or video file, holding its id, path, size, MIME type,
 * title, album name, package name, dimensions, duration, add time and orientation. Most fields are
 * read-only here, since only path, width and height have setters. PhotoAlbumJumpHelper uses those
 * three setters to turn a cropped ImageBean into a bean of this type. It also reads the path,
 * width and height back to build an ImageBean from a selected media entry.
 */
package com.huawei.appgallery.common.media.api;

import com.huawei.appgallery.foundation.storage.db.RecordBean;

import java.io.Serializable;

public class OriginalMediaBean extends RecordBean implements Serializable
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * 图片ID
     */
    private int _id_;
    
    /**
     * 文件路径
     */
    private String _data_;
    
    /**
     * 文件的大小
     */
    private long _size_;
    
    /**
     * 视频或者图片的MimeType
     */
    private String mime_type_;
    
    /**
     * 文件标题
     */
    private String title_;
    
    private String bucket_display_name_;

    private String packageName;

    private int height_;

    private int width_;

    /**
     * This class has no setter for the size.
     */
    public long getSize(){
        return _size_;
    }

    public void setHeight(int height){
        this.height_ = height;
    }

    public void setWidth(int width){
        this.width_ = width;
    }

    public void setData(String data){
        this._data_ = data;
    }

    /**
     * Always answers true to the base RecordBean's query, for every instance.
     */
    @Override
    public boolean isFiledCutUnderline(){
        return true;
    }

    /**
     * 
     * 文件所属图集(文件夹)名字
     */
    public String getBucketDisplayName() {
        return bucket_display_name_;
    }
    
    /**
     * 视频播放时长
     */
    private int duration_;

    /**
     * 文件加入系统的时间
     */
    private int date_added_;
    
    /**
     * 视频播放时长
     */
    public int getDuration() {
        return duration_;
    }

    /**
     * 图片文件 获取图片高度
     * 
     */
    public int getHeight() {
        return height_;
    }

    /**
     * 旋转角度
     */
    private int orientation_;
    
    /**
     * 
     * 获取旋转角度
     */
    public int getOrientation() {
        return orientation_;
    }
    
    /**
     * 获取图片宽度
     */
    public int getWidth() {
        return width_;
    }
    
    /**
     *  文件的绝对路径
     */
    public String getData() {
        return _data_;
    }
    
    public int getId() {
        return _id_;
    }
}
