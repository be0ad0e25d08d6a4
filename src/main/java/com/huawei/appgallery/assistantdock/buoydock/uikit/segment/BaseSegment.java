/*
 * Base class for dock page segments. It tracks whether its column is in front and selected, and
 * keeps a Bundle of arguments and a Context for subclasses. Column callbacks switch both flags
 * together, while setInFront and setSelected change one flag at a time. onCreate runs
 * super.onCreate and then the parserArguments hook, so arguments must be set before creation for a
 * subclass to read them there.
 */
package com.huawei.appgallery.assistantdock.buoydock.uikit.segment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.appgallery.assistantdock.buoydock.uikit.BuoyHelper;
import com.huawei.appgallery.foundation.ui.framework.listener.OnColumnChangeListener;
import com.huawei.appmarket.component.buoywindow.api.BuoyPageSegment;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * dock分发段用于注册监听器的基类
 *
 */
public class BaseSegment extends BuoyPageSegment
    implements OnColumnChangeListener {
    private static final String TAG = "BaseSegment";

    protected Bundle arguments;

    protected Context context;

    /**
     * Starts true, so a segment that never gets a column callback counts as in front, and
     * isSelected is likewise true.
     */
    private boolean isInFront = true;

    private boolean isSelected = true;

    /**
     * 获取分发配置外的扩展参数
     *
     * @return 附加参数
     */
    public Bundle getArguments() {
        return arguments;
    }

    /**
     * 获取分发段附加的Context
     *
     * @return context对象
     */
    public Context getContext() {
        return context;
    }

    /**
     * 选中的栏是否前台
     *
     * @return 是否前台
     */
    public boolean isInFront() {
        return isInFront;
    }

    /**
     * 是否是选中状态
     *
     * @return true表示已选中，false表示未选中
     */
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void onColumnReselected() {

    }

    @Override
    public void onColumnSelected(int position) {
        // Selecting sets both flags and unselecting clears both, so after any column callback the
        // two flags agree until a setter changes one of them.
        isInFront = true;
        isSelected = true;
        HiAppLog.i(TAG, "onColumnSelected, position = " + position);
    }

    @Override
    public void onColumnUnselected() {
        isInFront = false;
        isSelected = false;
        HiAppLog.i(TAG, "onColumnUnselected");
    }

    @Override
    public View onCreateView() {
        // Returns no view by default, so subclasses that show content override it.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a parserArguments override can read the arguments given to
        // setArguments before creation.
        parserArguments();
    }

    /**
     * 解析arguments参数
     */
    protected void parserArguments() {

    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    /**
     * 设置上下文Context
     *
     * @param context context对象
     */
    public void setContext(Context context) {
        // Keeps the context returned by BuoyHelper.getEMUIContext, not the one passed in, so
        // getContext may return a different object from the caller's.
        this.context = BuoyHelper.getEMUIContext(context);
    }

    public void setInFront(boolean inFront) {
        isInFront = inFront;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
