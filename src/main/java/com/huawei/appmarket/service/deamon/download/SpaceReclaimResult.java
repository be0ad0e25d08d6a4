/*
 * Collects the session ids of cancellable paused tasks and their total downloaded bytes.
 */
package com.huawei.appmarket.service.deamon.download;

import java.util.ArrayList;

public class SpaceReclaimResult
{
    public long reclaimedBytes = 0;
    
    public ArrayList<String> tasksToCancel = new ArrayList<String>();
}
