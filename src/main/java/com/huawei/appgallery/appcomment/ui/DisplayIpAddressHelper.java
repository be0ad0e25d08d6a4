/*
 * Shows the IP home area of a comment by inflating a ViewStub and writing the comment's publish
 * address into its text view. It logs and stops when there is no address, when the area is hidden
 * or when the stub is missing.
 */
package com.huawei.appgallery.appcomment.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.huawei.appgallery.appcomment.card.base.BaseCommentBean;
import com.tortetia.litegames.AppCommentType;
import com.tortetia.litegames.ResourceIds19;

public class DisplayIpAddressHelper {
    public static void setIpAddressArea(BaseCommentBean commentBean, boolean isInvisableIp, ViewStub ipAreaStub) {
        TextView tvIpAddress = null;
        if (TextUtils.isEmpty(commentBean.getPubAddress())) {
            AppCommentType.INSTANCE.i("DisplayIpAddressHelper", "do not need to set the IP home area, because of pubAddress is null.");
            return;
        }

        // ViewStub.inflate works only once per stub, so each stub should be passed in a single
        // time; a hidden IP area or a null stub leaves tvIpAddress null.
        if (!isInvisableIp && ipAreaStub != null) {
            View IpView = ipAreaStub.inflate();
            tvIpAddress = (TextView) IpView.findViewById(ResourceIds19.ip_address_text);
        }

        if (tvIpAddress == null) {
            AppCommentType.INSTANCE.w("DisplayIpAddressHelper", "do not need to set the IP home area, because of ipAddress is null.");
            return;
        }

        tvIpAddress.setText(commentBean.getPubAddress());
        // The address is also set as the content description, so screen readers announce the same
        // text.
        tvIpAddress.setContentDescription(commentBean.getPubAddress());
    }
}
