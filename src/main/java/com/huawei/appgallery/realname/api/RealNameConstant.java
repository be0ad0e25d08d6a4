/*
 * Groups the integer codes the module hands to callbacks: RealNameCheck codes go to ICheckcallback
 * and PhoneBind codes go to IRealNamecallback, as RealName uses them.
 */
package com.huawei.appgallery.realname.api;

public interface RealNameConstant {

    interface RealNameCheck{


        /**
         * 未实名认证
         */
        int ISREALNAME_NOT_AUTH = 0;

        /**
         * 已实名认证
         */
        int ISREALNAME_AUTH = 1;

        /**
         * 默认值未获取实名认证结果
         */
        int ISREALNAME_DEFAULT = -1;


    }

    interface PhoneBind{


        /**
         * 中断业务处理
         */
        int INTERRUPT = 1000;

        /**
         * 绑定手机成功
         */
        int SUCCESSED = 1001;


    }
}
