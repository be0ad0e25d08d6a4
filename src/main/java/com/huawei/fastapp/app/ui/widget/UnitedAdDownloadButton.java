/*
 * Download button for a promoted app whose look follows a ButtonModel holding a state and a
 * progress value. The constructors chain into initStatus, which installs a DOWNLOAD_APP model with
 * progress -1 through setStatus. setStatus stores the model, applies any drawable and text color
 * from the style config, resets the bar when progress is -1, and then updates progress. It finally
 * sets the upper-cased label and disables the button only in the INSTALL_APP state.
 */
package com.huawei.fastapp.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.widget.button.BaseDownloadButton;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonModel;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStyleConfig;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.FormatUtils;

import java.util.Locale;

public class UnitedAdDownloadButton extends BaseDownloadButton {
    private static final String TAG = "UnitedAdDownloadButton";
    private ButtonModel status;

    public UnitedAdDownloadButton(Context context) {
        this(context, null);
    }

    public UnitedAdDownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnitedAdDownloadButton(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initStatus(context, attrs, style);
    }

    /**
     * Empty override, so the base class's width step does nothing for this button.
     */
    @Override
    protected void initWidth() {}

    @NonNull
    public ButtonModel getStatus() {
        return status;
    }

    public void updateProgress(Drawable drawable, int progress) {
        // Values outside 0 to 100 are forced to 0, so the initial -1 shows an empty bar. A value
        // of 40 passes the check, bumps the bar by one through incrementProgressBy and is then set
        // to 40.
        if ((progress < 0) || (progress > 100)) {
            progress = 0;
        } else {
            incrementProgressBy(1);
        }
        setProgress(progress);
        if ((drawable != null) && (getProgressBar() != null)) {
            getProgressBar().setProgressDrawable(drawable);
        }
    }

    private void initStatus(Context context, AttributeSet attrs, int style) {
        ButtonModel buttonStatus = new ButtonModel();
        buttonStatus.setProgress(-1);
        buttonStatus.setState(ButtonState.DOWNLOAD_APP);
        setStatus(buttonStatus);
    }

    public void setStatus(@NonNull ButtonModel status) {
        FastLogUtils.d(TAG, "setStatus:" + status.getState() + ",getPercent:"
            + status.getProgress());
        this.status = status;
        ButtonStyleConfig icon = createProgressStatus(status.getState());
        if (icon.getDrawable() != null) {
            setBackground(icon.getDrawable());
        }
        if (icon.getTextColor() != 0) {
            setTextColor(icon.getTextColor());
        }
        if (status.getProgress() == -1) {
            resetUpdate();
        }
        updateProgress(icon.getDrawable(), status.getProgress());
        setText(getButtonText(this.status));
        setEnabled(this.status.getState() != ButtonState.INSTALL_APP);
    }

    /**
     * Ignores the state and returns a new default ButtonStyleConfig.
     */
    private ButtonStyleConfig createProgressStatus(ButtonState status) {
        return new ButtonStyleConfig();
    }

    private String getButtonText(@NonNull ButtonModel status) {
        String text;
        switch (status.getState()) {
            case PAUSE_DOWNLOAD_APP:
                // Reads progress from the stored model; setStatus assigns that model before
                // calling this, so it matches the argument there.
                text = FormatUtils.formatPercent(this.status.getProgress());
                break;
            case RESUME_DONWLOAD_APP:
                text = getResources().getString(StringIds.RESUME_TEXT);
                break;
            case INSTALL_APP:
                text = getResources().getString(StringIds.INSTALL_TEXT);
                break;
            case DOWNLOAD_APP:
            default:
                text = getResources().getString(StringIds.DOWNLOAD_TEXT);
                break;
        }
        // Upper-cased with the device's default locale, so the result follows that locale's casing
        // rules.
        return text.toUpperCase(Locale.getDefault());
    }

    /**
     * Colors only the percentage view, when one is present, and not this button's own text.
     */
    public void setTextColor(int color) {
        if (getPercentage() != null) {
            getPercentage().setTextColor(color);
        }
    }
}
