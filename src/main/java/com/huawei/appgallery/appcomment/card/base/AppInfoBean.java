/*
 * Subclass of AppInfo with no additions, used as the appInfo field type of comment card beans.
 */
package com.huawei.appgallery.appcomment.card.base;

import com.huawei.appgallery.appcomment.card.commentitemcard.AppInfo;

public class AppInfoBean extends AppInfo
{
}
