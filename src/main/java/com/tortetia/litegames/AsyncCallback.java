package com.tortetia.litegames;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

/**
 * Receives the outcome of an asynchronous request through onError or onSuccess, plus onFinish.
 */
public interface AsyncCallback {
    void onError(ConstraintWidgetContainer errorResult);

    void onFinish();

    void onSuccess(ConstraintWidget successResult);
}
