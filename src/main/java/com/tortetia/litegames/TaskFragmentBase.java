/*
 * Abstract ExecuteListener base that only adds a public, mutable ActivityHost listener field.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.taskfragment.api.TaskFragment;

public abstract class TaskFragmentBase implements TaskFragment.ExecuteListener {

    public ExternalActionRegistry.ActivityHost listener;

}
