package com.huawei.appmarket.framework.widget.downloadbutton;

import com.tortetia.litegames.LiteGamesService;

/**
 * The lite games service registered on the interface bus in place of its default.
 */
public class LiteGamesServiceImpl implements LiteGamesService {
}
