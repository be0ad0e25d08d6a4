package com.huawei.ohos.localability;

import android.content.Intent;

/**
 * 卡片事件回调接口。
 */
public interface FormCallback {
    /**
     * 卡片被添加时触发的方法。
     *
     * @param intent Intent 创建卡片所携带的intent数据。
     */
    void onFormAdded(Intent intent);

    /**
     * 卡片被更新时触发的方法，通过该方法获取到指定卡片的代码实例，然后再对一些控件进行属性更新等。
     *
     * @param templateId 卡片的模板id。
     * @param form 卡片的代码实例。
     */
    void onFormUpdate(int templateId, Form form);

    /**
     * 卡片取消更新时触发的方法。
     *
     * @param templateId 卡片的模板id。
     * @deprecated 当前方法已废弃
     */
    @Deprecated
    void onFormRemoved(int templateId);

    /**
     * 卡片定时刷新时触发的方法。
     *
     * @param uniqueId 定时器的唯一id。
     */
    void onFormTick(long uniqueId);

    /**
     * 卡片被修改时触发的方法。
     * 通过该方法可以获取到指定卡片的代码实例,然后再对一些控件进行数据设置、属性更新等一些操作。
     *
     * @param templateId 卡片的templateId
     * @param form 卡片的代码实例
     */
    void onFormChanged(int templateId, Form form);

    /**
     * 卡片被删除时触发的方法。
     *
     * @param intent request 卡片被删除的请求
     */
    void onFormDeleted(Intent intent);

    /**
     * 卡片状态request 卡片状态请求
     *
     * @param intent Intent
     * @param formState form state enumeration (enum FormState)
     */
    void onFormRequest(Intent intent, FormState formState);
}
