/*
 * Animates the notice view in and out. It slides down over 500 ms from one view height above its
 * place, then stays for 2000 ms for DEFAULT or 3500 ms for other types. It then slides back up, is
 * set to GONE, and the stored callback is told the notice has finished.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.topnotice;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.huawei.fastapp.utils.FastLogUtils;

public class TopNoticeAnimController {
    private static final String TAG = "TopNoticeAnimController";
    public static final long NOTICE_SHOW_TIME = 2000L;
    public static final long NOTICE_SHOW_TIME_WITH_BUTTON = 3500L;
    private static final long ENTER_DURATION_TIME = 500L;
    private IControllerCallBack mCallBack;

    public void showLoginNotice(final Context context, final View topNoticeView,
            final ITopNoticeService.DisplayType displayType, IControllerCallBack callBack) {
        // The callback is stored before the null check, and hideTopNotice reports to whichever
        // callback was stored last; with a null context or view nothing animates and onFinish
        // never runs.
        this.mCallBack = callBack;
        if (context == null || topNoticeView == null) {
            return;
        }
        FastLogUtils.iF(TAG, "showLoginNotice start.");
        // A Y start of -1 relative to the view means it begins one full height above its laid-out
        // position and ends at that position; X stays fixed.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(ENTER_DURATION_TIME);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new BuoyAnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Created inside the animation callback, so the Handler is bound to the UI
                // thread's looper and the hide runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideTopNotice(topNoticeView);
                    }
                }, displayType == ITopNoticeService.DisplayType.DEFAULT
                        ? NOTICE_SHOW_TIME : NOTICE_SHOW_TIME_WITH_BUTTON);
            }
        });
        topNoticeView.startAnimation(animation);
    }

    public void hideTopNotice(final View topNoticeView) {
        // Skipping a view that is already GONE keeps the exit animation and onFinish from running
        // again.
        if (topNoticeView == null || topNoticeView.getVisibility() == View.GONE) {
            return;
        }
        FastLogUtils.iF(TAG, "hideTopNotice start.");
        // Moves from the current position to one full height above it, the reverse of the entry
        // slide.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(ENTER_DURATION_TIME);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new BuoyAnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only after the slide-out ends; hiding it earlier would cut
                // the animation off.
                topNoticeView.setVisibility(View.GONE);
                if (mCallBack != null) {
                    mCallBack.onFinish();
                }
            }
        });
        topNoticeView.startAnimation(animation);
    }

    public interface IControllerCallBack {
        void onFinish();
    }

    /**
     * Empty adapter for AnimationListener, so callers override only onAnimationEnd.
     */
    public static class BuoyAnimListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

}
