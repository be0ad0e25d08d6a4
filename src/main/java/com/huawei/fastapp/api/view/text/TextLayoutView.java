/*
 * Renders a prebuilt text Layout for a Text component and handles taps on its clickable spans.
 * setTextLayout stores the Layout, copies the component's builder settings, and marks layout dirty
 * when the size changes. onMeasure may rebuild the Layout for the available width through that
 * builder, hand it back to the component, and then size the view through finalMeasure. onDraw
 * places the Layout inside the padding using alignment and vertical gravity. onTouchEvent passes
 * events to the gesture delegate and falls back to span click handling when the delegate reports
 * it is unsupported.
 */
package com.huawei.fastapp.api.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.fbui.textlayoutbuilder.TextLayoutBuilder;
import com.facebook.yoga.YogaNode;
import com.huawei.fastapp.api.component.gesture.IGestureDelegate;
import com.huawei.fastapp.api.component.gesture.IGestureHost;
import com.huawei.fastapp.api.component.gesture.ITextHandleClick;
import com.huawei.fastapp.api.component.text.Text;
import com.huawei.fastapp.api.component.text.TextLayoutBean;
import com.huawei.fastapp.api.view.ViewStateHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.component.YogaUtil;
import com.huawei.quickapp.framework.ui.view.ComponentHost;

public class TextLayoutView extends View implements ComponentHost, IGestureHost, ITextHandleClick {
    private static final String TAG = "TextLayoutView";
    private IGestureDelegate mGesture;
    private Text mText;
    private Layout mLayout;
    /**
     * Only the vertical bits are read, in onDraw; horizontal placement comes from the Layout's
     * alignment.
     */
    private int mGravity = Gravity.TOP | Gravity.LEFT;
    /**
     * Stays null until setTextLayout runs with a component set; onMeasure then edits the
     * component's own builder instead.
     */
    private TextLayoutBuilder textLayoutBuilder;
    private final TextLayoutBean textLayoutBean = new TextLayoutBean();

    public TextLayoutView(Context context) {
        super(context);
    }

    /**
     * Adds padding to the Layout size and applies each measure mode. For example, AT_MOST with
     * widthSize 200, layout width 130 and padding 10+10 gives min(200, 150) = 150.
     */
    private void finalMeasure(int widthMeasureMode, int widthSize, int heightMeasureMode, int heightSize) {
        int width = 0;
        if(mLayout != null) {
            width = mLayout.getWidth();
        }

        int desiredWidth = Math.max(getPaddingLeft() + getPaddingRight() + width, getSuggestedMinimumWidth());

        if (widthMeasureMode == MeasureSpec.AT_MOST) {
            width = Math.min(widthSize, desiredWidth);
        }else if (widthMeasureMode == MeasureSpec.UNSPECIFIED) {
            // UNSPECIFIED width still takes the larger of the spec size and the desired width,
            // while UNSPECIFIED height below ignores heightSize.
            width = Math.max(widthSize, desiredWidth);
        } else {
            width = widthSize;
        }

        int height = 0;

        if(mLayout != null) {
            // The extra line spacing is counted in the height because onDraw splits it above and
            // below the text.
            height = Math.round(mLayout.getHeight() + mLayout.getSpacingAdd());
        }
        int desiredHeight = Math.max(getPaddingTop() + getPaddingBottom() + height, getSuggestedMinimumHeight());

        if (heightMeasureMode == MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, desiredHeight);
        }else if (heightMeasureMode == MeasureSpec.UNSPECIFIED) {
            height = desiredHeight;
        } else {
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    // Maps a MeasureSpec mode to the TextLayoutBuilder measure mode: 0 unspecified, 1 exactly, 2 at most
    private int convertToLayoutBuilderMode(int specMode) {
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                return 2;
            case MeasureSpec.UNSPECIFIED:
                return 0;
            default:
                return 1;
        }
    }

    /**
     * Builds a new builder from the given one's text and style settings, but takes the width from
     * textLayoutBean rather than from the source builder.
     */
    private TextLayoutBuilder generateLayoutBuilder(TextLayoutBuilder textLayoutBuilder) {
        TextLayoutBuilder layoutBuilder = new TextLayoutBuilder();
        layoutBuilder.setText(textLayoutBuilder.getText())
                .setTextSize((int)textLayoutBuilder.getTextSize())
                .setWidth(textLayoutBean.getWidth())
                .setIndents(textLayoutBuilder.getLeftIndents(), textLayoutBuilder.getRightIndents())
                .setTypeface(textLayoutBuilder.getTypeface())
                .setTextColor(textLayoutBuilder.getTextColor())
                .setMaxLines(textLayoutBuilder.getMaxLines())
                .setLetterSpacing(textLayoutBuilder.getLetterSpacing())
                .setTextDirection(textLayoutBuilder.getTextDirection())
                .setAlignment(textLayoutBuilder.getAlignment())
                .setEllipsize(textLayoutBuilder.getEllipsize());
        return layoutBuilder;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Requesting layout after each state change lets onMeasure rebuild the text for the new
        // state.
        ViewStateHelper.reportViewState(this, mText);
        requestLayout();
    }

    @Override
    public QAComponent getComponent() {
        return mText;
    }

    @Override
    public IGestureDelegate getGesture() {
        return mGesture;
    }

    public TextLayoutBean getTextLayoutBean() {
        return textLayoutBean;
    }

    @Override
    public boolean handleTextClick(MotionEvent event) {
        Layout layout = mLayout;
        if (layout == null) {
            return false;
        }
        CharSequence charSequence = layout.getText();
        if (charSequence instanceof Spanned) {
            return handleClickable(event, (Spanned) charSequence, layout);
        }
        return false;
    }

    /**
     * Maps the touch point, shifted by padding and scroll, to a character offset. ACTION_DOWN
     * selects the first clickable span there and ACTION_UP fires its onClick. A touch with no span
     * clears the selection and returns false, and other actions are ignored.
     */
    private boolean handleClickable(MotionEvent motionEvent, Spanned text, Layout layout) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        boolean result = false;
        int line = layout.getLineForVertical((int) motionEvent.getY() - getPaddingTop() + getScrollY());
        int off = layout.getOffsetForHorizontal(line, (int) motionEvent.getX() - getPaddingLeft() + getScrollX());
        ClickableSpan[] spans = text.getSpans(off, off, ClickableSpan.class);
        // 如果当前某个ClickableSpan符合，则直接处理并返回
        if (spans.length != 0) {
            result = true;
            if (action == MotionEvent.ACTION_UP) {
                spans[0].onClick(this);
            } else {
                if (text instanceof Spannable) {
                    Selection.setSelection((Spannable) text, text.getSpanStart(spans[0]), text.getSpanEnd(spans[0]));
                } else {
                    FastLogUtils.d(TAG, "text can not cast to Spannable");
                    // A span hit on text that cannot hold a selection reports the DOWN as
                    // unhandled.
                    return false;
                }
            }
        } else {
            if (text instanceof Spannable) {
                Selection.removeSelection((Spannable) text);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        if (mLayout != null) {
            // 获取Padding值
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            // 初始化文字X坐标值. 如果文字只有一行，则通过Alignment设置文字在X轴方向的显示位置
            float x = paddingLeft;
            // Alignment only shifts single-line text here. Example: view width 300, padding 10/10
            // and layout width 100 center to x = 10 + (300 - 20 - 100) / 2 = 90.
            if (mLayout.getLineCount() == 1) {
                if (mLayout.getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                    // 文字X坐标值为居中显示的起始X坐标值
                    x += ((float) this.getWidth() - (float) paddingLeft - (float) paddingRight - (float) mLayout.getWidth()) / 2F;
                } else if (mLayout.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                    // 文字X坐标值为居右显示的起始X坐标值
                    x = (float) this.getWidth() - (float) paddingRight - (float) mLayout.getWidth();
                }
            }
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            // Half of the spacing add goes above the text and half below, matching the full amount
            // added in finalMeasure.
            float y = paddingTop + mLayout.getSpacingAdd() / 2F;
            float bottom = paddingBottom + mLayout.getSpacingAdd() / 2F;
            int gravity = mGravity & Gravity.VERTICAL_GRAVITY_MASK;

            // 在Top值的基础上加上文字底部空间高度的一半作为文字显示的Y坐标值
            if (gravity == Gravity.CENTER_VERTICAL) {
                y = y + (((float) getHeight() - (y + bottom + (float) mLayout.getHeight())) / 2F);
            } else if (gravity == Gravity.BOTTOM) {
                // Y坐标值为控件底部高度去除底部空间高度
                y = (float) getHeight() - bottom - (float) mLayout.getHeight();
            }
            // 绘制文字
            canvas.translate(x, y);
            mLayout.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 根据可用宽度重新构建Layout
        if(mLayout != null && widthMeasureMode != MeasureSpec.UNSPECIFIED && mText != null){
            TextLayoutBuilder layoutBuilder = textLayoutBuilder;
            if(layoutBuilder == null){
                layoutBuilder = mText.getLayoutBuilder();
            }
            boolean changed = false;
            // Example: widthSize 300 with padding 10+10 gives spaceWidth 280, and each branch
            // below compares the current layout width against it.
            int spaceWidth = widthSize - getPaddingLeft() - getPaddingRight();
            if (mLayout.getWidth() > spaceWidth){
                // Text wider than the space is narrowed only when it may wrap or end-ellipsize; a
                // single line without END ellipsize is left at its width.
                if(layoutBuilder.getMaxLines() > 1 || (layoutBuilder.getMaxLines() == 1 && layoutBuilder.getEllipsize() == TextUtils.TruncateAt.END)){
                    layoutBuilder.setWidth(spaceWidth);
                    changed = true;
                }
            }else if(mLayout.getWidth() <= (spaceWidth - 2) && mLayout.getLineCount() > 1){
                layoutBuilder.setWidth(spaceWidth, convertToLayoutBuilderMode(widthMeasureMode));
                changed = true;
            }else if(mLayout.getLineCount() == 1 && spaceWidth != mLayout.getWidth()){
                layoutBuilder.setWidth(spaceWidth, convertToLayoutBuilderMode(widthMeasureMode));
                // 单行且有左缩进时，以构建后的宽度加上缩进值作为宽度
                int[] indents = layoutBuilder.getLeftIndents();
                // With a left indent, the layout is built once and its resulting width plus
                // indents[0] becomes the builder width. For example, a built width of 200 and
                // indent 16 give 216.
                if (indents != null && indents.length > 0 && widthMeasureMode != MeasureSpec.EXACTLY && layoutBuilder.getEllipsize() != TextUtils.TruncateAt.END) {
                    mLayout = layoutBuilder.build();
                    if (mLayout != null) {
                        layoutBuilder.setWidth(mLayout.getWidth() + indents[0]);
                    }
                }
                changed = true;
            }

            if(changed){
               mLayout = layoutBuilder.build();
               // The rebuilt Layout is handed back to the component, which keeps the view and the
               // component in step.
               mText.setLayout(mLayout);
            }
        }
        finalMeasure(widthMeasureMode, widthSize, heightMeasureMode, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (mGesture != null) {
            // The non-short-circuit OR makes the delegate see every event even when the superclass
            // already handled it.
            result = (mGesture.onTouch(event) | result);
        }
        // Span clicks are only checked when a delegate is set and reports it is unsupported; with
        // no delegate they are not handled here.
        if (mGesture != null && !mGesture.isSupported()) {
            return handleTextClick(event) || result;
        }
        return result;
    }

    @Override
    public void setComponent(QAComponent component) {
        if (component instanceof Text) {
            mText = (Text) component;
        } else {
            // A non-Text component is logged and the previously set component stays in place.
            FastLogUtils.e(TAG, component + " can not cast to Text");
        }
    }

    @Override
    public void setGesture(IGestureDelegate gesture) {
        mGesture = gesture;
    }

    public void setGravity(int gravity) {
        this.mGravity = gravity;
    }

    public void setTextLayout(Layout layout) {
        if (mLayout != layout) {
            // Relayout and Yoga dirtying happen only when a null layout is involved or the width
            // or height differs; a same-size swap only redraws.
            if (mLayout == null || layout == null || mLayout.getWidth() != layout.getWidth() || mLayout.getHeight() != layout.getHeight()) {
                YogaNode yogaNode = YogaUtil.getYogaNode(this);
                if (yogaNode != null) {
                    yogaNode.dirty();
                }
                requestLayout();
            }
            invalidate();
        }

        if (mText != null) {
            // Copies the component's builder so that later width changes in onMeasure edit this
            // copy rather than the component's builder.
            textLayoutBuilder = generateLayoutBuilder(mText.getLayoutBuilder());
        }
        // The assignment comes last because the checks above compare the old Layout against the
        // new one.
        mLayout = layout;
    }
}
