package com.huawei.litegames.service.myordergame.bean;

import com.huawei.litegames.service.myapp.bean.MyAppListCardBean;

/**
 * 我的预约游戏item
 */
public class MyOrderGameItemBean extends MyAppListCardBean {}
