/*
 * Plain mutable holder for one notification's settings, filled through setters and read by
 * BaseNotification when it builds, sends or cancels. Defaults: not ongoing, auto-cancel on tap,
 * notify id 0 and small icon 0, which the builder replaces with its default small icon.
 */
package com.huawei.appmarket.framework.widget.notification;

import android.content.Intent;
import android.graphics.Bitmap;

public class NotifyArgms
{
    
    /**
     * 图标
     */
    private Bitmap bigIcon;

    /**
     * 属性值
     */
    private String content;
    
    /**
     * Stored and returned only through its accessors; the notification builder shown here does not
     * read it.
     */
    private String ticker;

    /**
     * 意图
     */
    private Intent intent;
    
    /**
     * 标志
     */
    private boolean isGoOn = false;
    
    /**
     * 是否通过点击撤销
     */
    private boolean isAutoClickCancel = true;
    
    /**
     * 消息id
     */
    private int notifyId;
    
    /**
     * 小图标
     */
    private int smallIcon;
    
    /**
     * 消息标题
     */
    private String title;

    /**
     * 手表图标
     */
    private Bitmap watchIcon;

    /**
     * 获得图标
     * @return 图标
     */
    public Bitmap getBigIcon()
    {
        return bigIcon;
    }
    
    /**
     * 获得属性值
     * @return 属性值
     */
    public String getContent()
    {
        return content;
    }
    
    /**
     * 获得意图
     * @return 意图
     */
    public Intent getIntent()
    {
        return intent;
    }
    
    /**
     * Also serves as the PendingIntent request code and as the id used to cancel the notification,
     * so it should be set before showing.
     */
    public int getNotifyId()
    {
        return notifyId;
    }
    
    /**
     * 0 means no icon was chosen, and BaseNotification then falls back to its default drawable.
     */
    public int getSmallIcon()
    {
        return smallIcon;
    }
    
    
    public String getTicker()
    {
        return ticker;
    }

    /**
     * 获得标题
     * 
     * @return 标题
     */
    public String getTitle()
    {
        return title;
    }

    public Bitmap getWatchIcon() {
        return watchIcon;
    }

    /**
     * 获得消息标志
     * @return 消息标志
     */
    public boolean isAutoCancel()
    {
        return isAutoClickCancel;
    }

    /**
     * 获得是否继续显示标志
     * @return 是否继续显示标志
     */
    public boolean isGoing()
    {
        return isGoOn;
    }
    
    public void setAutoCancel(boolean isAutoCancel)
    {
        this.isAutoClickCancel = isAutoCancel;
    }
    
    /**
     * 设置图标
     * @param bigIcon 图标
     */
    public void setBigIcon(Bitmap bigIcon)
    {
        this.bigIcon = bigIcon;
    }
    
    /**
     * 设置属性
     * @param content 属性
     */
    public void setContent(String content)
    {
        this.content = content;
    }
    
    /**
     * 设置是否继续显示标志
     * @param isGoOn 是否继续显示标志
     */
    public void setGoing(boolean isGoOn)
    {
        this.isGoOn = isGoOn;
    }
    
    /**
     * 设置意图
     * @param intent 意图
     */
    public void setIntent(Intent intent)
    {
        this.intent = intent;
    }
    
    /**
     * 设置消息id
     */
    public void setNotifyId(int notifyId)
    {   
        this.notifyId = notifyId;
    }
    
    /**
     * 设置小图标
     */
    public void setSmallIcon(int suspensionWindowIcon)
    {
        this.smallIcon = suspensionWindowIcon;
    }
    
    
    public void setTicker(String ticker)
    {
        this.ticker = ticker;
    }

    /**
     * 设置消息标题
     * 
     * @param title
     *            标题
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setWatchIcon(Bitmap icon) {
        this.watchIcon = icon;
    }

}
