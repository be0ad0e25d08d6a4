/*
 * Turns notification extras into a quick-app page launch. The package name comes from "pkgName"
 * and the page address from "intent_bundle_url". PathParserUtil parses the address into JSON whose
 * "uri" and "params" fill an RpkPageInfo marked as coming from "notification", which is then
 * handed to QuickAppManager. With no package name or an unreadable intent, the activity finishes
 * at once.
 */
package com.huawei.fastapp.api.module.notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.PathParserUtil;
import com.huawei.fastapp.app.protocol.RpkPageInfo;

public class GotoPageActivity extends AppCompatActivity {
    @Override
    public Intent getIntent() {
        return new SafeIntent(super.getIntent());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent == null || SystemUtils.hasParseException(intent)) {
            finish();
            return;
        }

        Bundle bundle = intent.getExtras();
        String pageName = null;
        String uri = null;
        if (bundle != null) {
            uri = bundle.getString("intent_bundle_url");
            pageName = bundle.getString("pkgName");
        }

        if (!TextUtils.isEmpty(pageName)) {
            Intent launchIntent = new Intent();
            RpkPageInfo pageInfo = new RpkPageInfo();
            pageInfo.setPackageName(pageName);
            pageInfo.setSourcePackage("notification");
            // A parse failure is only logged; the launch still goes ahead with just the package
            // name and source set.
            try {
                String url = PathParserUtil.parseUriToJson(uri);
                JSONObject uriJson = JSON.parseObject(url);
                if (uriJson != null) {
                    String pageUrl = uriJson.getString("uri");
                    if (!TextUtils.isEmpty(pageUrl)) {
                        pageInfo.setPageUri(pageUrl);
                    }
                    Object params = uriJson.get("params");
                    if (params != null) {
                        pageInfo.setPageParam(params.toString());
                    }
                }
            } catch (Exception e) {
                FastLogUtils.e("GotoPageActivity", "parse uri error");
            }

            launchIntent.putExtra("rpk_load_page", pageInfo);
            // finish is passed as the completion callback instead of being called here, so the
            // activity stays open until the manager invokes it.
            QuickAppManager.getInstance().launchFromIntent(this, launchIntent, this::finish);
        } else {
            finish();
        }
    }
}
