package com.huawei.fastapp.api.view.marqueetext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.fastapp.api.component.gesture.GestureListener;
import com.huawei.fastapp.api.component.gesture.GestureHost;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.dom.flex.Attributes;
import com.huawei.quickapp.framework.ui.component.QAComponent;
import com.huawei.quickapp.framework.ui.view.ComponentHost;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.tortetia.litegames.ColorRes4;

/**
 * Single-line TextView that scrolls its text with a Scroller. computeScroll starts the next pass
 * whenever one ends. remainingLoops counts the passes down when a loop count is set; otherwise the
 * text keeps scrolling.
 */
@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView implements ComponentHost, GestureHost {
    /**
     * the count of loops
     */
    private int remainingLoops = -1;

    /**
     * The configured loop count, kept so startMarquee can refill remainingLoops after the loops
     * run out. It stays -1 until setLoopValue gets a positive value.
     */
    private int loopCount = -1;

    /**
     * The offset used to scroll the view
     */
    private int scrollOffset = 0;

    /**
     * scroller
     */
    private Scroller scroller;

    /**
     * Indicates whether the scroll is paused
     */
    private boolean paused = true;

    /**
     * Indicates whether visible
     */
    private boolean shown = true;

    /**
     * True from startScrolling until pause or stopScrolling. setDir only restarts the marquee
     * while this or resuming is set.
     */
    private boolean scrolling = false;

    /**
     * Set by pause. The next startScrolling then covers only the distance left, and startMarquee
     * keeps the offset saved by pause.
     */
    private boolean resuming = false;

    /**
     * The pixel width of the target display position change during each schedule rendering,
     * that is, the scroller's move step interval
     */
    private int scrollAmount;

    /**
     * Specify scrolling direction,supported direction(left, right)
     */
    private String direction = "left";

    /**
     * Specify the text direction,supported direction(ltr, rtl)
     */
    private String dir = "ltr";

    private static final String TAG = "MarqueeTextView";

    /**
     * the total distance when scrolling is paused in the current scroll direction
     */
    private int distanceScrolled = 0;

    /**
     * save the offset when the marquee text starts rolling.
     */
    private int startOffset = 0;

    /**
     * save the start scrollX
     */
    private int savedScrollX = 0;

    private QAComponent component;

    private GestureListener gesture;

    /**
     * Set when the last loop ends. startMarquee refills the loops only if loopCount is above 1.
     */
    private boolean loopFinished = false;

    private int scrollMode;

    /**
     * "100" means scrolling goes on
     */
    private static final int SCROLL_MODE_NORMAL = 100;

    /**
     * "101" means the loops are used up and scrolling stops
     */
    private static final int SCROLL_MODE_CYCLE = 101;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Calculating the size of a Rect occupied by the text display
     * @return the text width
     */
    private int measureTextWidth() {
        // Uses glyph bounds, not the advance width. Empty text gives 0.
        TextPaint textPaint = getPaint();
        Rect textBounds = new Rect();
        String text = getText().toString();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds.width();
    }

    /**
     * Initialize
     */
    private void initView() {
        // a default scroll speed.
        QASDKInstance instance = component != null ? component.getInstance() : null;
        // The constructor calls this before setComponent, so component is still null and the
        // instance passed here is null.
        scrollAmount = Attributes.getInt(instance, (QAViewUtils.isDesignWidthDevice(instance) ? "2.88px" : "6px"));
        scrollMode = SCROLL_MODE_NORMAL;
        this.setTextColor(this.getDefaultColor());

        // the view must be single line
        this.setSingleLine();

        // no ellipsize
        this.setEllipsize(null);

        // the marquee text view stays hidden until the marquee starts
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // There is no scroller until startMarquee runs.
        if (scroller == null) {
            scrolling = false;
            return;
        }

        // each "loop" is about to end
        if (scroller.isFinished() && (!paused)) {
            distanceScrolled = 0;
            QAComponent component = getComponent();
            if (component != null) {
                component.fireEvent("bounce");
                // With remainingLoops at 3, the first two pass ends count down to 1 and the third
                // stops the marquee, so the text runs three passes. -1 (no loop set) only logs,
                // and the marquee runs without end. Nothing is counted while component is null.
                if (remainingLoops > 1) {
                    remainingLoops--;
                } else if (remainingLoops == 1) {
                    // the last loop has finished
                    scrollMode = SCROLL_MODE_CYCLE;
                } else {
                    FastLogUtils.d(TAG, "loop < 1");
                }
            }
            // the animation has finished
            if (scrollMode == SCROLL_MODE_CYCLE) {
                stopScrolling();
                loopFinished = true;
                if (component != null) {
                    component.fireEvent("finish");
                }
            } else {
                // startScrolling returns early unless paused is set.
                paused = true;
                // reset scrollOffset
                if (direction.equals("right")) {
                    // Put the text back at its entry edge before the next pass.
                    if ("rtl".equals(dir) || (startOffset > 0 && getSysLayoutDirection().equals("rtl"))) {
                        // text right move out of screen
                        scrollOffset = -getWidth();
                    } else {
                        // text right move in to screen
                        scrollOffset = measureTextWidth();
                    }
                } else {
                    if ("rtl".equals(dir) || (startOffset > 0 && getSysLayoutDirection().equals("rtl"))) {
                        //text left move in to screen
                        scrollOffset = measureTextWidth();
                    } else {
                        //text left move out of screen
                        scrollOffset = getMeasuredWidth() * (-1);
                    }
                }
                startScrolling();
            }
        }
    }

    @Override
    public QAComponent getComponent() {
        return component;
    }

    public int getDefaultColor() {
        return ContextCompat.getColor(getContext(), ColorRes4.defaultTextColor);
    }

    @Override
    public GestureListener getGesture() {
        return gesture;
    }

    /**
     * Any direction other than LTR counts as "rtl".
     */
    public String getSysLayoutDirection() {
        Configuration config = getContext().getResources().getConfiguration();
        return (config.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) ? "ltr" : "rtl";
    }

    /**
     * Pause the scrolling
     */
    public void pause() {
        /**
         * Cannot pause unless startMarquee() has been called
         */
        if (scroller == null) {
            FastLogUtils.d("Scroller is null");
            return;
        }

        if (paused) {
            FastLogUtils.i("is paused");
            return;
        }

        paused = true;
        // will resume from this point
        resuming = true;
        scrolling = false;
        // Adds up the distance travelled across pauses so that a resume only covers what is left
        // of the pass.
        if (direction.equals("right")) {
            if ("rtl".equals(dir) || (startOffset > 0 && getSysLayoutDirection().equals("rtl"))) {
                distanceScrolled += (scroller.getStartX() - scroller.getCurrX());
            } else {
                distanceScrolled += (scrollOffset - scroller.getCurrX());
            }
        } else {
            if ("rtl".equals(dir) || (startOffset > 0 && getSysLayoutDirection().equals("rtl"))) {
                distanceScrolled += (scroller.getCurrX() - scroller.getStartX());
            } else {
                distanceScrolled += (scroller.getCurrX() - scrollOffset);
            }
        }
        // In rtl startScrolling starts at startOffset - scrollOffset. That is startOffset -
        // (startOffset - currX) = currX, so the text resumes where it stopped.
        if ("rtl".equals(dir) || (startOffset > 0 && getSysLayoutDirection().equals("rtl"))) {
            scrollOffset = startOffset - scroller.getCurrX();
        } else {
            scrollOffset = scroller.getCurrX();
        }
        scroller.abortAnimation();
    }

    /**
     * invoked to start scrolling
     */
    public void startScrolling() {
        // scrolling has started
        if (!paused) {
            return;
        }

        QAComponent component = getComponent();
        if (component != null) {
            component.fireEvent("start");
        }

        // The whole text crosses the whole view, e.g. 300 px of text in a 500 px view gives 800
        // px.
        int dx = measureTextWidth() + getWidth();
        // A resume with direction right or dir rtl always subtracts the distance already scrolled,
        // even on the last loop. Only the system-rtl branch below adds 5 on the last loop.
        if (resuming && (direction.equals("right") || "rtl".equals(dir))) {
            //resume and right-to-left or dir=rtl
            dx -= distanceScrolled;
        } else if (resuming && startOffset > 0 && getSysLayoutDirection().equals("rtl")) {
            if (remainingLoops == 1) {
                // last loop, add 5
                dx += 5;
            } else {
                dx -= distanceScrolled;
            }
        } else if (resuming) {
            dx -= distanceScrolled;
        } else if (remainingLoops == 1) {
            dx += 5;
        }
        // Milliseconds. Integer division floors, so each scrollAmount pixels take 100 ms: 800 px
        // at 6 gives 133 * 100 = 13300 ms.
        int duration = (dx / scrollAmount) * 100;
        if (direction.equals("right")) {
            if ("rtl".equals(dir) || (startOffset > 0 && getSysLayoutDirection().equals("rtl"))) {
                scroller.startScroll(startOffset - scrollOffset, 0, -dx, 0, duration);
            } else {
                scroller.startScroll(scrollOffset, 0, -dx, 0, duration);
            }
        } else {
            if ("rtl".equals(dir) || (startOffset > 0 && getSysLayoutDirection().equals("rtl"))) {
                scroller.startScroll(startOffset - scrollOffset, 0, dx, 0, duration);
            } else {
                scroller.startScroll(scrollOffset, 0, dx, 0, duration);
            }

        }

        scrolling = true;
        // Redrawing calls computeScroll, which drives the scroller.
        invalidate();

        resuming = false;
        paused = false;
    }

    /**
     * update and start the marquee. it posts startMarquee() so that it runs
     * after the pending drawing is complete, to avoid the marquee failing to start
     */
    public void scheduleStart() {
        post(new Runnable() {
            @Override
            public void run() {
                startMarquee();
            }
        });
    }

    /**
     * Start marquee
     */
    public void startMarquee() {
        // First start only, since initView left the view invisible. Forces LTR layout unless dir
        // or the system is rtl. savedScrollX is kept for setDir.
        if (getVisibility() == View.INVISIBLE) {
            if (!dir.equals("rtl")
                    && !getSysLayoutDirection().equals("rtl")) {
                savedScrollX = getScrollX();
                setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                setTextDirection(View.TEXT_DIRECTION_LTR);
            } else {
                savedScrollX = getScrollX();
            }

            // Stays invisible after setVisible("hidden").
            if (shown) {
                setVisibility(View.VISIBLE);
            }
        }

        // Already running, so there is nothing to restart.
        if (!paused) {
            return;
        }

        if (dir.equals("ltr")
                && getSysLayoutDirection().equals("ltr")) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        if (loopFinished) {
            if (loopCount > 1) {
                remainingLoops = loopCount;

                scrollMode = SCROLL_MODE_NORMAL;

                loopFinished = false;
            }
        }

        // Lets the single line run past the view width so the text can be scrolled.
        setHorizontallyScrolling(true);
        if (scroller == null) {
            scroller = new Scroller(getContext(), new LinearInterpolator());
            /**
             * Make sure that the displayed text completely entered the display
             * area.Facilitate subsequent calculations of offsets for Scroller
             * animation
             */
            setScroller(scroller);
            // scrollX at first start. The rtl branches treat startOffset > 0 under a system RTL
            // locale like dir rtl.
            startOffset = getScrollX();
        }
        // When resuming, keep the scrollOffset saved by pause.
        if (!resuming) {
            // text does not scroll in until it appears at the edge of the view
            if (direction.equals("right")) {
                // text right to left(right move out of screen)
                if ("rtl".equals(dir) || (startOffset > 0 && getSysLayoutDirection().equals("rtl"))) {
                    scrollOffset = -getWidth();
                } else {
                    // text left to right(right move in to screen)
                    scrollOffset = measureTextWidth();
                }
            } else {
                // text right to left
                if ("rtl".equals(dir) || (startOffset > 0 && getSysLayoutDirection().equals("rtl"))) {
                    // text left move in to screen
                    scrollOffset = measureTextWidth();
                } else {
                    // text left move out of screen
                    scrollOffset = getMeasuredWidth() * (-1);

                }
            }
            // Makes sure startScrolling proceeds.
            paused = true;
        }
        startScrolling();
    }


    /**
     * Called to stop scrolling
     */
    public void stopScrolling() {
        if (scroller == null) {
            return;
        }
        if (paused) {
            return;
        }
        // Only the flags change and the scroller is not aborted. With paused set, computeScroll
        // stops starting new passes.
        scrolling = false;
        paused = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (gesture != null) {
            handled |= gesture.onTouch(event);
        }
        return handled;
    }


    @Override
    public void setComponent(QAComponent qaComponent) {
        component = qaComponent;
    }

    /**
     * set the view's text direction, adjust text direction dynamically,
     * and restart marquee dynamically while scrolling or resuming
     * @param var text direction
     */
    public void setDir(String var) {
        dir = var;
        // Only restarts an active marquee. The restart is posted so that it runs after the pending
        // layout.
        if (scrolling || resuming) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (scroller != null) {
                        startOffset = dir.equals("rtl")
                                || getSysLayoutDirection().equals("rtl")
                                ? savedScrollX : 0;
                        paused = true;
                        startMarquee();
                    }
                }
            });
        }
    }

    public void setDirection(String var) {
        direction = var;
    }

    @Override
    public void setGesture(GestureListener gestureDetector) {
        gesture = gestureDetector;
    }

    public void setLoopValue(int loop) {
        // A value of 0 or below leaves remainingLoops and loopCount as they were.
        if (loop <= 0) {
            scrollMode = SCROLL_MODE_NORMAL;
        } else {
            remainingLoops = loop;
            loopCount = loop;
        }

    }

    /**
     * set scroll amount, when the value is illegal, set it to the default value
     * @param amount scroll amount value
     */
    public void setScrollAmount(int amount) {
        if (amount <= 0) {
            QASDKInstance instance = component != null ? component.getInstance() : null;
            scrollAmount = Attributes.getInt(instance, (QAViewUtils.isDesignWidthDevice(instance) ? "2.88px" : "6px"));
        } else {
            scrollAmount = amount;
        }

    }

    public void setScrollMode(int mode) {
        scrollMode = mode;
    }

    public void setVisible(String visible) {
        // Only "hidden" hides. It takes effect when startMarquee next finds the view invisible.
        shown = !"hidden".equals(visible);
    }
}
