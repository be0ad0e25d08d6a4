/*
 * Shows a single row for verifying by security question and opens VerifySecurityQuestionActivity
 * when it is tapped; no result is expected back.
 */
package com.huawei.litegames.service.childmode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.R;

public class SelectVerifyModeActivity extends ChildModeBaseActivity implements View.OnClickListener{

    private RelativeLayout verifyQuestionLayout;

    @Override
    public void onClick(View v) {
        // Only the security question row is handled; other clicks do nothing.
        if (v.getId() == R.id.verify_security_question) {
            Intent intent = new Intent(this, VerifySecurityQuestionActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(R.color.appgallery_color_sub_background);
        setContentView(R.layout.minigame_select_verify_mode_layout);
        initTitle(getString(R.string.minigame_select_verify_mode_title));
        int padding = ScreenUiHelper.getDefaultStartSpace(this);
        verifyQuestionLayout=(RelativeLayout)this.findViewById(R.id.verify_security_question);
        // Horizontal padding is the default start space on both sides, and the layout's top and
        // bottom padding are kept.
        verifyQuestionLayout.setPadding(padding, verifyQuestionLayout.getPaddingTop(), padding, verifyQuestionLayout.getPaddingBottom());

        verifyQuestionLayout=(RelativeLayout)this.findViewById(R.id.verify_security_question);
        // The row's title is set here through the setItemTitle view inside the row.
        TextView setItemTitle =verifyQuestionLayout.findViewById(R.id.setItemTitle);
        setItemTitle.setText(R.string.minigame_select_verify_mode_security_question);
        verifyQuestionLayout.setOnClickListener(this);
    }

}
