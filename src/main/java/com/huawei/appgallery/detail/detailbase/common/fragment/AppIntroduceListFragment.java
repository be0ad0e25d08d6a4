/*
 * Introduction list fragment that keeps the inherited recommend-list behaviour and adds scrolling
 * that brings a given item view into sight. While it has a non-empty uri, it is registered under
 * that uri with the exposure and scroll managers from onAttach until onDestroyView, which
 * unregisters it before the base teardown. onExposure and onViewClick both post their work to the
 * list, then compare the global visible rects of the list and the item.
 */
package com.huawei.appgallery.detail.detailbase.common.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.appgallery.foundation.store.bean.detail.DetailRequest;
import com.tortetia.litegames.ExposureManager;
import com.tortetia.litegames.OnViewClickListener;
import com.tortetia.litegames.ExposureCallback;
import com.tortetia.litegames.ViewScrollManager;

public class AppIntroduceListFragment extends AppRecommendFragment<AppIntroduceListFragmentProtocol>
        implements ExposureCallback, OnViewClickListener {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!TextUtils.isEmpty(uri)) {
            ExposureManager.getInstance().put(uri,this);
            ViewScrollManager.getInstance().put(uri,this);
        }
    }

    @Override
    protected DetailRequest newDetailRequest(String pkg, String sha256, int position) {
        // Copies the installed version code from this fragment's protocol request into each detail
        // request, but only when both the protocol and its request exist.
        DetailRequest detailRequest = super.newDetailRequest(pkg, sha256, position);
        if (getProtocol() != null) {
            if (getProtocol().getRequest() != null) {
                detailRequest.setInstalledVersionCode(getProtocol().getRequest().getInstalledVersionCode());
            }
        }
        return detailRequest;
    }

    @Override
    public void onDestroyView() {
        if (!TextUtils.isEmpty(uri)) {
            ExposureManager.getInstance().remove(uri);
            ViewScrollManager.getInstance().remove(uri);
        }
        super.onDestroyView();
    }

    @Override
    public void onExposure(final View view) {
        ViewGroup list = this.listView;
        if (list == null || null == view) {
            return;
        }
        list.post(new Runnable() {
            @Override
            public void run() {
                // The task runs later than it was posted, so listView is read again here and
                // null-checked once more.
                if (listView == null ) {
                    return;
                }
                Rect rect = new Rect();
                Rect viewTempRect = new Rect();
                listView.getGlobalVisibleRect(rect);
                view.getGlobalVisibleRect(viewTempRect);
                // The visible top plus the full height lying past the list's bottom means the item
                // is cut off below. Scrolling by the gap between the two tops aligns the item's
                // top with the list's top. Example: list 100..900, item top 800 and height 200
                // give 1000 > 900, so the list scrolls by 700.
                if (viewTempRect.top + view.getHeight() > rect.bottom && viewTempRect.top != rect.top) {
                    listView.smoothScrollBy(0, viewTempRect.top - rect.top);
                }
            }
        });
    }

    @Override
    public void onViewClick(final View view) {
        ViewGroup list = this.listView;
        if (list == null || null == view) {
            return;
        }
        list.post(new Runnable() {
            @Override
            public void run() {
                if (listView == null ) {
                    return;
                }
                Rect rect = new Rect();
                Rect viewTempRect = new Rect();
                listView.getGlobalVisibleRect(rect);
                view.getGlobalVisibleRect(viewTempRect);
                // The visible bottom minus the full height is the item's real top, even when it is
                // clipped. If that lies above the list's top, the negative gap scrolls the list
                // up. Example: list top 100, item bottom 150 and height 200 give -50, so the list
                // scrolls by -150.
                if ( viewTempRect.bottom - view.getHeight() < rect.top ) {
                    int scroolY = viewTempRect.bottom - view.getHeight() - rect.top;
                    listView.smoothScrollBy(0, scroolY);
                }
            }
        });
    }

}
