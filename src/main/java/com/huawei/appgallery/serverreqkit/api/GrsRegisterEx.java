/*
 * Keeps one IGrsProcesser per integer type. getProcesser returns the processor set for that type,
 * or GrsRegister's default when none was set; setting a type again replaces the earlier processor.
 */
package com.huawei.appgallery.serverreqkit.api;

import com.huawei.appmarket.support.global.grs.GrsRegister;
import com.huawei.appmarket.support.global.grs.IGrsProcesser;

import java.util.HashMap;
import java.util.Map;

public class GrsRegisterEx {
    private static final Map<Integer, IGrsProcesser> GRS_PROCESSER_MAP = new HashMap<>();

    public static IGrsProcesser getProcesser(int type) {
        if (GRS_PROCESSER_MAP.containsKey(type)) {
            return GRS_PROCESSER_MAP.get(type);
        }
        return GrsRegister.getProcesser();
    }

    public static void setProcesser(int type, IGrsProcesser grsProcesser) {
        GRS_PROCESSER_MAP.put(type, grsProcesser);
    }
}
