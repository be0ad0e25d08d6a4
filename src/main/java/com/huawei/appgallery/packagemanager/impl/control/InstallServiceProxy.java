/*
 * Hands Runnables to code that needs a bound InstallService, running them on the main thread only
 * once the service is connected. runWhenConnected posts a BindAndRunTask to the main looper. That
 * task wraps the Runnable in a Message for mainHandler and sends it at once if the service
 * reference is set; otherwise it starts binding when no connection exists and queues the message.
 * onServiceConnected stores the service and sends the queued messages in order. unbind and a
 * disconnect each clear the service and the connection, so the next task binds again.
 */
package com.huawei.appgallery.packagemanager.impl.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;


import java.util.ArrayList;
import java.util.List;
import com.huawei.appgallery.packagemanager.PackageManagerLog;

/** 代理了{@link InstallService} */
public class InstallServiceProxy
{
	private static final String TAG="HiAppInstallServiceProxy";

	private static final Object instanceLock=new Object();

	private static InstallServiceProxy instance;

	/** Messages queued while the service is not bound yet; sent once the service is connected. */
	private final List<Message> pendingMessages=new ArrayList<>();

	private InstallService service;

	private Handler mainHandler;

	/**
	 * Non-null from the moment a bind is requested, so tasks arriving before the connection
	 * completes do not call bindService again.
	 */
	private InstallServiceConnection connection=null;

	private InstallServiceProxy(Context context)
	{
		mainHandler=new Handler(context.getMainLooper());
	}

	/**
	 * Returns null both while unbound and while a bind is pending; the first such call also starts
	 * binding.
	 */
	private InstallService getService(Context context)
	{
		if(service==null)
		{
			ensureBound(context);
			return null;
		}
		return service;
	}

	private boolean ensureBound(Context context)
	{
		if(connection==null)
		{
			PackageManagerLog.LOG.i(TAG,"bind to InstallService");
			connection=new InstallServiceConnection();
			return context.bindService(new Intent(context,InstallService.class),connection,Context.BIND_AUTO_CREATE);
		}
		return true;
	}

	public static InstallServiceProxy getInstance(Context context)
	{
		synchronized(instanceLock)
		{
			if(instance==null)
			{
				instance=new InstallServiceProxy(context.getApplicationContext());
			}
			return instance;
		}
	}

	private void flushPendingMessages()
	{
		synchronized(pendingMessages)
		{
			for(Message msg:pendingMessages)
			{
				msg.sendToTarget();
			}
			pendingMessages.clear();
		}
	}

	/** 在Service连接后执行任务 */
	public void runWhenConnected(Context context,Runnable task)
	{
		Handler mainHander=new Handler(Looper.getMainLooper());
		mainHander.post(new BindAndRunTask(context,task));
	}

	/** 离解Service */
	public void unbind(Context context)
	{
		if(this.connection==null)
		{
			return;
		}
		PackageManagerLog.LOG.i(TAG,"unBind InstallService");
		try
		{
			context.unbindService(this.connection);
		}
		catch(Exception e)
		{
			PackageManagerLog.LOG.e(TAG,"unBind InstallService fail");
		}
		service=null;
		connection=null;
	}

	/** {@link InstallService}的连接回调 */
	private final class InstallServiceConnection
		implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name,IBinder iService)
		{
			try
			{
				// If the binder is not an InstallService.LocalBinder the cast fails, service stays
				// null and queued messages are not sent.
				service=((InstallService.LocalBinder)iService).getService();
				flushPendingMessages();
				PackageManagerLog.LOG.i(TAG,"Bind to InstallService sucessfuly");
			}
			catch(ClassCastException ex)
			{
				PackageManagerLog.LOG.e(TAG,"onServiceConnected error!",ex);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			PackageManagerLog.LOG.i(TAG,"ServiceDisconnected:"+name);
			service=null;
			connection=null;
		}
	}

	private class BindAndRunTask
		implements Runnable
	{
		private Runnable task;

		private Context appContext;

		private void dispatch()
		{
			// The task becomes the message's callback, so mainHandler runs it on the main thread
			// when the message is handled.
			Message msg=Message.obtain(mainHandler,task);
			if(getService(appContext)!=null)
			{
				msg.sendToTarget();
			}
			else
			{
				synchronized(pendingMessages)
				{
					pendingMessages.add(msg);
				}
			}
		}
		@Override
		public void run()
		{
			dispatch();
		}

		private BindAndRunTask(Context context,Runnable task)
		{
			this.task=task;
			this.appContext=context.getApplicationContext();
		}
	}
}
