/*
 * Wraps an edit box with a live character counter and a warning state for the length limit.
 * initView inflates the layout, finds the edit box, the counter and the container, and wires up a
 * text watcher, a selection listener and a length filter. The filter is given this layout as its
 * listener; onLimitReached switches the counter to the alert color, gives the container the
 * warning background and plays a warning animation. The watcher refreshes the counter on each
 * change and restores the normal look once the length drops below the maximum. Text set from
 * outside is converted by the UBB content format, and edits that start on one of its span strings
 * are handed back to it.
 */
package com.huawei.appgallery.forum.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.forum.base.ForumAttrRes;
import com.huawei.appgallery.forum.base.ForumColorRes;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.forum.base.ForumDrawables;
import com.huawei.appgallery.forum.base.ForumIdRes;
import com.huawei.appgallery.forum.base.ForumResources;
import com.huawei.appgallery.forum.base.ForumViewIds;
import com.huawei.appgallery.forum.base.api.ViewPositionCallback;
import com.huawei.appgallery.forum.base.impl.UbbContentFormatManager;

/**
 * 带字数统计的编辑框布局
 */
public class SimpleEditLayout extends LinearLayout implements MaxLengthListener, ViewPositionCallback {
    
    /**
     * 编辑框
     */
    private EditTextWithListView editText;
    
    /**
     * 字数限制
     */
    private TextView countView;
    
    /**
     * 编辑框容器
     */
    private RelativeLayout editContainer;
    
    /**
     * 最大字数
     */
    private int maxCount = 500;
    
    /**
     * Optional; called after every text change, before the counter is updated.
     */
    private ContentChangeListener contentChangeListener;
    
    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SimpleEditLayout(Context context) {
        this(context, null);
    }
    
    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 自定义参数
     */
    public SimpleEditLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 自定义参数
     * @param defStyleAttr 自定义样式
     */
    public SimpleEditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // All three constructors end here, so the views and listeners exist as soon as the layout
        // is constructed.
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    /**
     * 初始化监听
     */
    private void initListeners() {
        // Selection changes come back through onViewLayout.
        editText.setSelectionChangedListener(this);
        editText.addTextChangedListener(new CountTextWatcher());
        // The filter uses the maxCount in effect at this point; setMaxCount installs a new one.
        editText.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxCount, this)});
    }
    
    /**
     * 初始化view
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(ForumIdRes.simpleEditLayout, this);
        editText = (EditTextWithListView) view.findViewById(ForumViewIds.editText);
        countView = (TextView) view.findViewById(ForumViewIds.countView);
        // Starts the counter at 0 of the default 500.
        countView.setText(getResources().getString(ForumResources.editCountFormat, 0, maxCount));
        editContainer = (RelativeLayout) view.findViewById(ForumViewIds.editContainer);
        
        initListeners();
    }
    
    @Override
    public void onLimitReached() {
        // The warning state stays until afterTextChanged sees a length below maxCount. If loading
        // the animation yields null, only the colors and background change.
        countView.setTextColor(getResources().getColor(ForumColorRes.alertColor));
        editContainer.setBackgroundResource(ForumDrawables.warningBackground);
        Animation warningAnimation = AnimationUtils
                .loadAnimation(getContext(), ForumAttrRes.warningAnimation);
        if (warningAnimation == null) {
            return;
        }
        editContainer.startAnimation(warningAnimation);
    }
    
    @Override
    public void onViewLayout(View targetView, int viewStart, int viewEnd) {
        // Only EditText targets are handled; the UBB format adjusts the selection using viewStart
        // and viewEnd.
        if (targetView instanceof EditText) {
            EditText editText = (EditText) targetView;
            UbbContentFormatManager.getUbbContentFormat().fixedSelectionArea(viewStart, viewEnd, editText);
        }
    }
    
    public EditText getEditText() {
        return editText;
    }
    
    public void setContentChangeListener(ContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }
    
    /**
     * 设置文本提示
     *
     * @param hint 提示
     */
    public void setHint(String hint) {
        editText.setHint(hint);
    }
    
    /**
     * 设置最大字符数
     *
     * @param maxCount 最大字符数
     */
    public void setMaxCount(int maxCount) {
        // Replaces the whole filter array, so any filter added from outside is dropped; the
        // counter shows 0 of the new limit until the next change.
        this.maxCount = maxCount;
        countView.setText(getResources().getString(ForumResources.editCountFormat, 0, maxCount));
        editText.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxCount, this)});
    }
    
    /**
     * 设置内容
     *
     * @param text 内容
     */
    public void setText(String text) {
        // Setting the text runs the watcher, so the counter and the content listener update too.
        editText.setText(UbbContentFormatManager.getUbbContentFormat()
                .buildCommentSpanString(ForumContext.getInstance().getContext(), text));
    }
    
    private class CountTextWatcher implements TextWatcher {
        /**
         * Set in beforeTextChanged and read in onTextChanged for the same edit; it tells whether
         * the change starts on a span string.
         */
        private boolean isInsertMsg = false;
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            isInsertMsg = UbbContentFormatManager.getUbbContentFormat().isEditSpanString(editText, start);
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isInsertMsg) {
                UbbContentFormatManager.getUbbContentFormat().deleteSpanString(start, this, editText);
            }
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            if (contentChangeListener != null) {
                contentChangeListener.onContentChanged();
            }
            countView.setText(getResources().getString(ForumResources.editCountFormat, s.length(), maxCount));
            // The warning look is cleared only below the limit; for example, with maxCount 500 a
            // length of 500 keeps it and 499 clears it.
            if (s.length() < maxCount) {
                countView.setTextColor(getResources().getColor(ForumColorRes.normalColor));
                editContainer.setBackgroundResource(ForumDrawables.normalBackground);
            }
        }
    }
    
    public interface ContentChangeListener {
        void onContentChanged();
    }
}
