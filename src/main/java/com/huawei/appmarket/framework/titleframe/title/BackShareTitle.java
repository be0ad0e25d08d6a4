/*
 * Fills the trailing slot of BackTitle's row with a share button. getShareInfo reads the share
 * data only from a ShareBaseTitleBean, addTrailingViews adds the button only when that data has a
 * link, and a click runs share, which builds a plain-text send intent and opens it through a
 * chooser.
 */
package com.huawei.appmarket.framework.titleframe.title;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseDetailResponse;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.BaseTitleBean;
import com.huawei.appgallery.foundation.ui.framework.titleframe.bean.ShareBaseTitleBean;
import com.huawei.gamebox.R;

/**
 * Title bar with a back button, the name and a share button. The button shows only when the bean
 * carries a share link, and shares the page's title and link through the system share sheet.
 */
public class BackShareTitle extends BackTitle {
    public BackShareTitle(Activity activity, BaseTitleBean bean) {
        super(activity, bean);
    }

    @Override
    protected void addTrailingViews(LinearLayout root) {
        BaseDetailResponse.ShareInfo shareInfo = getShareInfo();
        // With no share info or an empty link, nothing is added, so the row keeps just the back
        // button and the name.
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getShareUrl_())) {
            return;
        }
        addIconButton(root, R.drawable.ic_appmarket_share_default, activity.getString(R.string.share),
                v -> share(shareInfo));
    }

    private BaseDetailResponse.ShareInfo getShareInfo() {
        // Any other bean type, or a null bean, gives null here, which hides the share button.
        return titleBean instanceof ShareBaseTitleBean ? ((ShareBaseTitleBean) titleBean).getShareInfo() : null;
    }

    private void share(BaseDetailResponse.ShareInfo shareInfo) {
        // An empty share title falls back to the bar's own name, which can still be null when the
        // bean has no name.
        String title = TextUtils.isEmpty(shareInfo.getShareTitle_()) ? getTabName() : shareInfo.getShareTitle_();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // A null title is passed as "" because format arguments would otherwise print the word
        // "null" in the shared text.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_content_format,
                title == null ? "" : title, shareInfo.getShareUrl_()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_chooser_title)));
    }
}
