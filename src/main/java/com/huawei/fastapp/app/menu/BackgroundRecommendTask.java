/*
 * Wraps a recommendation-data controller and a context as a Callable, so that the controller's
 * background request can be handed to an executor.
 */
package com.huawei.fastapp.app.menu;

import android.content.Context;

import java.util.concurrent.Callable;

public final class BackgroundRecommendTask implements Callable {
    public final AbsRecommendServerDataCtrl controller;
    public final Context context;

    public BackgroundRecommendTask(AbsRecommendServerDataCtrl controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public final Object call() {
        // The work is only the side effect of this request, so the task always returns null.
        controller.requestInBackground(context);
        return null;
    }
}
