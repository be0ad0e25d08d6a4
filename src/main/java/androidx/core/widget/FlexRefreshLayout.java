package androidx.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

/**
 * Pull-to-refresh layout hosting a quick app component. It keeps the spinner colors it was given so
 * that they can be read back, and exposes the spinner's circle view.
 */
public class FlexRefreshLayout extends SwipeRefreshLayout implements ComponentHost {
    /**
     * Spinner background used by the layout until another one is set.
     */
    private static final int DEFAULT_CIRCLE_BG = 0xFFFAFAFA;

    private QAComponent mComponent;

    private View mCircleView;

    private int mColorSchemeColor = Color.BLACK;

    private int mProgressBackgroundColor = DEFAULT_CIRCLE_BG;

    public FlexRefreshLayout(Context context) {
        this(context, null);
    }

    public FlexRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spinner's circle is the first child the layout adds to itself.
        mCircleView = getChildAt(0);
    }

    @Override
    public QAComponent getComponent() {
        return mComponent;
    }

    @Override
    public void setComponent(QAComponent component) {
        this.mComponent = component;
    }

    /**
     * Returns the view showing the refresh spinner.
     */
    public View getCircleView() {
        return mCircleView;
    }

    @Override
    public void setColorSchemeColors(int... colors) {
        super.setColorSchemeColors(colors);
        if (colors != null && colors.length > 0) {
            mColorSchemeColor = colors[0];
        }
    }

    /**
     * Returns the first spinner color set.
     */
    public int getColorSchemeColors() {
        return mColorSchemeColor;
    }

    @Override
    public void setProgressBackgroundColorSchemeColor(int color) {
        super.setProgressBackgroundColorSchemeColor(color);
        mProgressBackgroundColor = color;
    }

    public int getProgressBackgroundColorSchemeColor() {
        return mProgressBackgroundColor;
    }

    /**
     * Sets the callback that decides whether the child can still scroll up; null restores the
     * default check.
     */
    public void setOnChildScrollUpCallback(@Nullable final OnChildScrollUpCallback callback) {
        if (callback == null) {
            super.setOnChildScrollUpCallback((SwipeRefreshLayout.OnChildScrollUpCallback) null);
            return;
        }
        super.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return callback.canChildScrollUp(FlexRefreshLayout.this, child);
            }
        });
    }

    /**
     * Decides whether the child of the layout can scroll up.
     */
    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(FlexRefreshLayout parent, @Nullable View child);
    }
}
