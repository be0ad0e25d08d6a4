/*
 * Fills the comment's publish location into a TextView held in a ViewStub, inflating the stub when
 * asked. If there is no location, or no TextView could be found, it only logs.
 */
package com.huawei.appgallery.appcomment.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.tortetia.litegames.CommentResIds;
import com.tortetia.litegames.CommentLogger;

public class IpAddressHelper
{

    public static void bindIpAddress(BaseCommentBean cardBean, boolean isInflate, ViewStub ipAddressViewStub)
    {
        if (TextUtils.isEmpty(cardBean.getPubAddress()))
        {
            CommentLogger.instance.i("DisplayIpAddressHelper",
                "do not need to set the IP home area, because of pubAddress is null.");
        }
        else
        {
            TextView ipAddressTV = null;
            // The stub is inflated only when isInflate is false; when it is true, no TextView is
            // looked up and the method logs and returns.
            if (!isInflate)
            {
                if (ipAddressViewStub != null)
                {
                    View view = ipAddressViewStub.inflate();
                    ipAddressTV = (TextView) view.findViewById(CommentResIds.ipAddressText);
                }
            }

            if (ipAddressTV == null)
            {
                CommentLogger.instance.w("DisplayIpAddressHelper",
                    "do not need to set the IP home area, because of ipAddress is null.");
                return;
            }
            ipAddressTV.setText(cardBean.getPubAddress());
            // The content description is set to the same text so that screen readers read out the
            // location.
            ipAddressTV.setContentDescription(cardBean.getPubAddress());
        }
    }
}
