package com.huawei.quickapp.framework.dom.action;

/**
 * <p>
 * Action的父类接口
 *
 *  Add actions.
 *  RemoveElement actions.
 *  AddEvent actions.
 *  RemoveEvent actions.
 *  UpdateStyles actions.
 *  UpdateAttrs actions.
 */

public interface Action {
}
