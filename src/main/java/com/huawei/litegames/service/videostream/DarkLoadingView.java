/*
 * Loading indicator for the video feed that uses the dark background. Its view starts hidden and
 * is shown by the base class.
 */
package com.huawei.litegames.service.videostream;

import android.view.LayoutInflater;
import android.view.View;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.tortetia.litegames.LoadingFragment2;
import com.tortetia.litegames.R;

public class DarkLoadingView extends LoadingFragment2 {

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with no parent. The view starts GONE after bindViews sets the dark background.
        View view = layoutInflater.inflate(R.layout.minigame_dark_loading_fragment, null);
        ScreenUiHelper.addStartEndPadding(view);
        bindViews(view);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        View rootLayout = view.findViewById(R.id.loadingBar_layout);
        // Colours the loadingBar_layout container rather than the root view. The container must
        // exist in the custom layout, or this line fails with a null pointer.
        rootLayout.setBackgroundColor(
                rootLayout.getResources().getColor(R.color.emui_color_subbg_dark)
        );
    }

    protected boolean useCustomLayout() {
        return true;
    }
}
