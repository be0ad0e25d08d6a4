/*
 * Opens the "unlike" dialog for the current app and then records an analytics event for it.
 * openUnlikeDialog runs the superclass step, looks up the current app info for packageName, and
 * starts WindowDialogActivity with the dialog tag, the app's ids and its optional tag list. It
 * then calls reportUnlike, which reads the same appInfo field, so that field must be assigned
 * before the report is sent.
 */
package com.huawei.litegames.service.floatwindow.card;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.litegames.service.configuration.popup.bean.OperationTabIconInfo;
import com.huawei.litegames.service.floatwindow.WindowDialogActivity;
import com.tortetia.litegames.R;
import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplAnalyticsReport;
import com.tortetia.litegames.FunctionWindowDataProvider;
import com.tortetia.litegames.GuideText;
import com.tortetia.litegames.ListUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ThumbsDownCard extends FunctionCard {
    /**
     * Reassigned on every openUnlikeDialog call and read by reportUnlike, so it holds the app info
     * from the latest dialog opening.
     */
    private CurrentAppInfo appInfo;

    public ThumbsDownCard(@NonNull Context context, String packageName) {
        super(context, packageName);
    }

    @Override
    protected void openUnlikeDialog() {
        super.openUnlikeDialog();
        // Looked up again on each open, so the extras describe the app for packageName at the
        // moment of the click.
        appInfo = FunctionWindowDataProvider.getCurrentAppInfo(context, packageName);
        Intent intent = new Intent(context, WindowDialogActivity.class);
        intent.putExtra("dialog_tag", "dialog_tag_unlike");
        intent.putExtra("package_name", appInfo.getPackageName());
        intent.putExtra("thirdkindname", appInfo.getThirdKindName());
        intent.putExtra("appid", appInfo.getAppId());
        intent.putExtra("detailid", appInfo.getDetailId());
        // The tags are copied into an ArrayList because putStringArrayListExtra needs that type;
        // with an empty tag list the extra is left out, so the dialog must cope with a missing
        // "unliketags".
        if (appInfo != null && !ListUtils.isEmpty(appInfo.getTags())) {
            intent.putStringArrayListExtra("unliketags",
                new ArrayList<>(appInfo.getTags()));
        }
        context.startActivity(intent);

        // Runs after startActivity and uses the appInfo assigned just above.
        reportUnlike();
    }

    private void reportUnlike() {
        if (appInfo != null) {
            LinkedHashMap<String, String> keyValues = new LinkedHashMap<>();
            keyValues.put("detailid", appInfo.getDetailId());
            ProviderApiImplAnalyticsReport.getInstance().reportBi("1330200104", keyValues);
        }
    }

    @NonNull
    @Override
    protected GuideText getGuideText() {
        // Title and content come from string resources and are resolved with the card's context.
        return new GuideText(
            context.getString(R.string.petal_guide_page_thumbs_down_title),
            context.getString(R.string.petal_guide_page_thumbs_down_content));
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_thumbsdown_filled;
    }

    @Override
    public void onBindData(OperationTabIconInfo dataBean) {
        super.onBindData(dataBean);
    }
}
