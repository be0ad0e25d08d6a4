package com.huawei.appmarket.framework.startevents.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.appmarket.service.globe.util.AppExitUtils;
import com.tortetia.litegames.R;

/**
 * Tells the user that the service is not offered in their region; its button leaves the app.
 */
public class ServiceZoneNotSupportActivity extends Activity {
    /**
     * Gets the user's answer on this page: true to go on, false to leave.
     */
    public interface ResultListener {
        void onResult(boolean result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(R.string.service_zone_not_support);
        root.addView(messageView);
        Button quitButton = new Button(this);
        quitButton.setText(R.string.higame_not_support_country_quit);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppExitUtils.exit();
                finish();
            }
        });
        root.addView(quitButton);
        setContentView(root);
    }
}
