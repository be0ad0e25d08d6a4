/*
 * Picks the exposure handling for a layout. It reads the FLayout and ExposureParam from the
 * context's a(). When the layout's host view is a ViewPager2 whose child at index 0 is a
 * RecyclerView, it builds an r around a w for that RecyclerView. It then attaches a y for the same
 * RecyclerView, passes in param.b() and returns the r. In every other case it returns
 * exposureContext.b called with the same input.
 */
package com.tortetia.litegames;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.services.exposure.ExposureParam;
import com.huawei.flexiblelayout.services.exposure.impl.k;
import com.huawei.flexiblelayout.services.exposure.impl.q;
import com.huawei.flexiblelayout.services.exposure.impl.r;
import com.huawei.flexiblelayout.services.exposure.impl.w;
import com.huawei.flexiblelayout.services.exposure.impl.y;

class ViewPagerExposureHandler implements k.b<q.a_2, r> {
    @Nullable
    @Override
    public r a(@NonNull k.a_2<q.a_2, r> exposureContext) {
        FLayout fLayout = exposureContext.a().a();
        ExposureParam param = exposureContext.a().b();

        LayoutHost layoutHost = fLayout.getLayoutView();
        // instanceof is false for null, so a host whose getView() returns null also falls through
        // to the delegate.
        if (layoutHost != null && layoutHost.getView() instanceof ViewPager2) {
            ViewPager2 viewPager2 = (ViewPager2) layoutHost.getView();
            View secondChild = viewPager2.getChildAt(0);
            // ViewPager2 keeps its pages in an internal RecyclerView, and any other child type
            // falls back.
            if (secondChild instanceof RecyclerView) {
                RecyclerView secondRecycler = (RecyclerView) secondChild;
                y scrollStateProvider = new y(secondRecycler);
                w viewProvider = new w(fLayout, param, secondRecycler);

                r pubSubRound = new r(viewProvider);
                pubSubRound.g(scrollStateProvider);
                pubSubRound.f(param.b());
                return pubSubRound;
            }
        }
        // Reached whenever either type check fails, and passes the unchanged context input to
        // exposureContext.b.
        return exposureContext.b(exposureContext.a());
    }
}
