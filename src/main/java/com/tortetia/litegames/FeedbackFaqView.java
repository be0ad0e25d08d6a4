package com.tortetia.litegames;

import com.huawei.phoneservice.faq.base.constants.FaqConstants;
import com.huawei.phoneservice.feedback.mvp.base.BaseView;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse.ProblemEnity;

import java.util.List;

/**
 * 该接口定义UI的一些操作行为
 *
 */
public interface FeedbackFaqView extends BaseView {
    /**
     * Set throwable.
     *
     * @param throwable Param.
     */
    void setThrowableView(Throwable throwable);

    /**
     * Set error view.
     *
     * @param faqErrorCode Param.
     */
    void setErrorView(FaqConstants.FaqErrorCode faqErrorCode);

    /**
     * Show problem list.
     *
     * @param listOne List one.
     * @param list    List two.
     */
    void showProblemList(List<ProblemEnity> listOne, List<ProblemEnity> list);
}
