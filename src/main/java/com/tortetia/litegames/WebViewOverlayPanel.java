/*
 * Web view delegate that shows a sized error panel in place of the page and keeps the progress bar
 * hidden. bindViews inflates the error stub once and wires its buttons; showLoadError hides the
 * web view and shows the panel with a message chosen from the error code; tapping the panel
 * retries the load when conditions allow. Configuration changes re-size a visible panel, and a
 * translucent activity gets its root layout hidden and a full-screen window.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.appgallery.agwebview.view.TranslucentWebViewActivity;
import com.huawei.appgallery.aguikit.device.ColumnUtils;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.device.MultiWindowUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appgallery.agwebview.api.delegate.GeneralWebViewDelegate;

public class WebViewOverlayPanel extends GeneralWebViewDelegate {
    private LinearLayout container;
    private TextView errorTextView;
    private View inflatedView;
    private ViewStub stubView;

    // Sizes the error panel to whole grid columns of the available width.
    private void updateLayoutSize() {
        int marginStart = this.context.getResources().getDimensionPixelSize(DimenResIds.marginStart);
        int marginEnd = this.context.getResources().getDimensionPixelSize(DimenResIds.marginEnd);
        // Available width is the screen minus both margins and both cutout insets; it stays the
        // panel width when there are fewer than 8 columns.
        int screenWidth = (((ScreenUiHelper.getScreenWidth(this.context) - marginStart) - marginEnd) - ScreenUiHelper.getStartCutoutInset(this.context)) - ScreenUiHelper.getEndCutoutInset(this.context);
        int panelHeight = UiHelper.dpToPx(this.context, 336);
        int columnCount = ColumnUtils.getColumnCount(this.context);
        float singleColumnWidth = ColumnUtils.getSingleColumnWidth(this.context);
        float gutter = ColumnUtils.getGutter(this.context);
        // Compares available width with the fixed 336 dp panel height to choose between a narrower
        // and a wider span.
        float widthRatio = ((float) screenWidth) / ((float) panelHeight);
        float panelWidth;
        if (columnCount >= 12) {
            if (widthRatio > 1.3333334f) {
                panelWidth = (float) ((columnCount / 2) - 1);
                // Spans columns/2 - 1 columns with the gutters between them; with 12 columns of 60
                // px and a 24 px gutter that is 5 * 60 + 4 * 24 = 396.
                panelWidth = (panelWidth * singleColumnWidth) + ((panelWidth - 1.0f) * gutter);
            } else {
                panelWidth = (((float) (columnCount / 2)) * singleColumnWidth) + ((((float) (columnCount / 2)) - 1.0f) * gutter);
            }
            screenWidth = (int) panelWidth;
        } else if (columnCount >= 8) {
            if (widthRatio > 0.75f) {
                panelWidth = (float) (columnCount / 2);
                panelWidth = (panelWidth * singleColumnWidth) + ((panelWidth - 1.0f) * gutter);
            } else {
                // Narrow screens get one extra column: columns/2 + 1 columns and columns/2
                // gutters.
                panelWidth = (((float) ((columnCount / 2) + 1)) * singleColumnWidth) + (((float) (columnCount / 2)) * gutter);
            }
            screenWidth = (int) panelWidth;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.container.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = panelHeight;
        this.container.setLayoutParams(layoutParams);
    }

    private void initViews(View view) {
        this.stubView = (ViewStub) view.findViewById(TitleResIds.errorStub);
        ScreenUiHelper.addStartEndPadding(this.stubView);
        // A ViewStub can be inflated only once, so later calls reuse the views found on the first
        // inflation.
        if (this.inflatedView == null) {
            this.inflatedView = this.stubView.inflate();
            this.container = (LinearLayout) this.inflatedView.findViewById(TitleResIds.errorContainer);
            this.errorTextView = (TextView) this.inflatedView.findViewById(TitleResIds.errorText);
        }
        updateLayoutSize();
        // After inflation, visibility set on the stub applies to the inflated panel, so it starts
        // hidden until showLoadError.
        this.stubView.setVisibility(View.GONE);
        this.inflatedView.findViewById(TitleResIds.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewOverlayPanel.this.goBack();
            }
        });
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry happens only when pageState is not 2, the web view and panel exist and a
                // network is active; otherwise the tap does nothing.
                if (WebViewOverlayPanel.this.pageState != 2 && WebViewOverlayPanel.this.webView != null && WebViewOverlayPanel.this.inflatedView != null && NetworkUtil.hasActiveNetwork(WebViewOverlayPanel.this.getContext())) {
                    WebViewOverlayPanel.this.pageState = 1;
                    WebViewOverlayPanel.this.retryLoad();
                    WebViewOverlayPanel.this.stubView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void applyTranslucentWindow(Activity activity) {
        // Only TranslucentWebViewActivity gets this treatment; other activities keep their normal
        // window.
        if (activity instanceof TranslucentWebViewActivity) {
            if (this.rootLayout != null) {
                this.rootLayout.setVisibility(View.GONE);
            }
            MultiWindowUtils.applyDragBarPadding(activity, false);
            Window window = activity.getWindow();
            if (window != null) {
                WindowUiUtils.setFullScreen(window);
            }
            CutoutUtils.applyPaddingById(activity, android.R.id.content, null, false);
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        initViews(view);
    }

    @Override
    public void initWebSettings() {
        super.initWebSettings();
        // Colour 0 is fully transparent, so whatever lies behind the web view shows through.
        this.webView.setBackgroundColor(0);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A hidden or not yet inflated panel is skipped here.
        if (this.container != null && this.container.getVisibility() == View.VISIBLE) {
            updateLayoutSize();
        }
    }

    @Override
    protected void updateProgress(int progress) {
        // The progress value is ignored; every update just keeps the bar hidden.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityAttached(Activity activity) {
        super.onActivityAttached(activity);
        applyTranslucentWindow(activity);
    }

    @Override
    protected void showLoadError(int errorCode) {
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
        }
        if (this.errorTextView != null) {
            // Code -2 picks the network message, 1000 the server message, and any other code the
            // generic load message.
            this.errorTextView.setText(errorCode == -2 ? TextResIds.networkErrorText : errorCode == 1000 ? TextResIds.serverErrorText : TextResIds.loadErrorText);
            // If the panel was never inflated, errorTextView is null and neither text nor panel is
            // shown, though the web view is still hidden.
            this.stubView.setVisibility(View.VISIBLE);
        }
    }
}
