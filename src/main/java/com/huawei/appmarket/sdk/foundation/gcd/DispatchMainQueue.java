/*
 * Creates one DispatchMainItem on the first async call and passes every task to its excute method.
 */
package com.huawei.appmarket.sdk.foundation.gcd;

public final class DispatchMainQueue
{
	private DispatchMainItem mainTask;

	public void async(DispatchBlock task)
	{
		if (mainTask == null)
		{
			mainTask = new DispatchMainItem();
		}
		mainTask.excute(task);
	}
}
