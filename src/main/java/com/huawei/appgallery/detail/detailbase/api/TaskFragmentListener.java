/*
 * Lets callers register and unregister TaskFragment.ResultPair listeners with matching add and
 * remove calls.
 */
package com.huawei.appgallery.detail.detailbase.api;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

public interface TaskFragmentListener {
    void addListener(TaskFragment.ResultPair resultPair);

    void removeListener(TaskFragment.ResultPair resultPair);
}
