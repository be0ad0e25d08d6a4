package com.huawei.appgallery.foundation.ui.framework.fragment.listener;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

/**
 * Receives a response that the hosting framework already holds, so the list fragment shows it
 * instead of requesting it again.
 */
public interface IAppListFragmentListener {

    void setCachedResponse(TaskFragment.ResultPair response);
}
