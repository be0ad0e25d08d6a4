/*
 * Decides whether a given package is the app the user currently sees. The constructor stores the
 * package name and the system ActivityManager. getFocusPackageName then scans the running
 * processes for the first visible or foreground one, and isCallingApiEnable compares that process
 * name with the stored package.
 */
package com.huawei.hihealthkit.data.unit;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 检测客户app当前生命周期状态
 */
public class ClientStateChecker {

    private ActivityManager mActivityManager;
    private String mPackageName;

    /**
     * A null context or package name throws a RuntimeException here, so the later methods can rely
     * on mPackageName being non-null.
     */
    public ClientStateChecker(Context context,String packageName){
        if(context==null||packageName==null){
			//传入的packageName为null或context为null
            throw new RuntimeException("ClientstateChecker param inavlied");
        }
        mPackageName =packageName;
        mActivityManager =(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    }

	/**
     * @brief 返回当前获取到用户焦点的包名
     * @return 焦点包名
    */
    private String getFocusPackageName() {
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = mActivityManager.getRunningAppProcesses();
            if (appProcessInfoList == null){
                return null;
            }
            // The first visible or foreground process in list order wins, even if other processes
            // also qualify.
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return appProcessInfo.processName;
                }
            }
        }
        return null;
    }


	/**
     * @brief 判断当前客户app的前后台状态
     * @return true 客户app在前台状态  false 不在前台状态
    */
    public boolean isCallingApiEnable(){
        String focusPackageName = getFocusPackageName();
        // Null covers three cases: no ActivityManager, no process list, or no visible or
        // foreground process. Each is reported as not in front.
        if (focusPackageName == null){
            return false;
        }
        return focusPackageName.equals(mPackageName);
    }

}
