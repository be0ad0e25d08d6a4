/*
 * Dispatches calls by module name and method name to classes held in a static registry, using
 * reflection. execute looks up the class, first tries a public method whose parameter types equal
 * the runtime classes of the arguments, and otherwise takes the first public method with the same
 * name. The chosen method runs on a new instance made by newInstance on each call. The result is
 * the method's return value, or null when the module is unknown, no method is found or any
 * exception occurs.
 */
package com.huawei.quickgame.module;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.dynamicloader.dexlib.api.IExecuter;
import com.huawei.quickgame.module.update.HwLoadSubPackage;
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏模块入口类
 */
public class GameModuleExecuter implements IExecuter {
    // 模块注册表
    private static final Map<String, Class> MODULE_MAP = new HashMap<>();

    static {
        MODULE_MAP.put("game.push", HwGamePush.class);
        MODULE_MAP.put("game.systemShare" , HwGameSystemShare.class);
        MODULE_MAP.put("game.serviceShare", HwGameServiceShare.class);
        MODULE_MAP.put("game.pay" , HwGamePay.class);
        MODULE_MAP.put("game.account" , HwGameAccount.class);
        MODULE_MAP.put("game.updater" , HwLoadSubPackage.class);
        MODULE_MAP.put("game.userInfo", HwUserInfo.class);
        MODULE_MAP.put("game.deeplink", HwGameDeeplink.class);
        MODULE_MAP.put("game.location", HwGameLocation.class);
        MODULE_MAP.put("game.ad", HwGameAdvert.class);
        MODULE_MAP.put("game.shortCut", HwGameShortCut.class);
        MODULE_MAP.put("game.install", HwGameInstall.class);
        MODULE_MAP.put("game.device", HwDevice.class);
        MODULE_MAP.put("game.biReport", HwBIReport.class);
        MODULE_MAP.put("game.router", HWGameRouter.class);
        MODULE_MAP.put("game.package", HwGamePackage.class);
        MODULE_MAP.put("game.agmodule", HwAG.class);
        MODULE_MAP.put("game.addictionPrevent", HwGameAddictionPrevent.class);
        MODULE_MAP.put("game.navigate", HwGameNavigator.class);
        MODULE_MAP.put("game.utils", GameCommonUtils.class);
        MODULE_MAP.put("game.calendar", HwGameCalendar.class);
        MODULE_MAP.put("game.record", HwGameRecord.class);
    }

    private static final String TAG = "GameModule";

    /**
     * Adds a module that is not in the built-in table, such as game.nearby; a repeated name
     * replaces the earlier class.
     */
    public static void registerGameApiModules(String moduleName, Class moduleClz) {
        MODULE_MAP.put(moduleName, moduleClz);
    }

    private Method getMethod(Class moduleClz, String method, Object... params) {
        try {
            // A null argument array means a lookup for a no-argument method.
            if (null == params) return moduleClz.getMethod(method);
            Class[] paramsTypes = new Class[params.length];
            // Types come from the runtime classes of the arguments, so a method declared with
            // Object, an interface or a primitive parameter is not found here; a null element
            // makes getClass throw, which is caught, and lookup falls back to matching by name.
            for (int i = 0; i < params.length; ++i) paramsTypes[i] = params[i].getClass();
            return moduleClz.getMethod(method, paramsTypes);
        }catch (Exception e) {
            FastLogUtils.w(TAG, "getMethod Exception:");
        }
        return null;
    }

    @Override
    public Object execute(String moduleName, String method, Object... params) {
        FastLogUtils.i(TAG, "moduleName:" + moduleName + ", method:" + method);
        // An unregistered module returns null with no warning beyond the info line above.
        if (!MODULE_MAP.containsKey(moduleName)) {
            return null;
        }
        try {
            Class moduleClz = MODULE_MAP.get(moduleName);
            Method methodObj = getMethod(moduleClz, method, params);
            if(null != methodObj) {
                // Each call constructs a fresh module object, so module classes need a public
                // no-argument constructor and keep no instance state between calls.
                return methodObj.invoke(moduleClz.newInstance(), params);
            }
            // getMethods includes inherited public methods, and the first one whose name matches
            // is invoked; if the arguments do not fit it, invoke throws IllegalArgumentException,
            // which the last catch handles.
            Method[] methods = moduleClz.getMethods();
            FastLogUtils.i(TAG, "methods:" + methods.length);
            for(Method md : methods) {
                if(TextUtils.equals(md.getName(), method)) {
                    return md.invoke(moduleClz.newInstance(), params);
                }
            }

            return null;
        }catch(IllegalAccessException e) {
            FastLogUtils.w(TAG, "IllegalAccessException");
        }catch(InvocationTargetException e) {
            FastLogUtils.w(TAG, "InvocationTargetException");
        }catch(InstantiationException e) {
            FastLogUtils.w(TAG, "InstantiationException");
        }catch(Exception e) {
            FastLogUtils.w(TAG, "Exception");
        }
        return null;
    }
}
