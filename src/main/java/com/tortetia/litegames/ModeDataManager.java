package com.tortetia.litegames;

import com.huawei.flexiblelayout.layoutstrategy.GroupLayoutStrategy;

/**
 * A group layout strategy whose mapping of card data to positions can run strict or loose. The
 * page parser switches every such strategy of a parsed group to loose.
 */
public interface ModeDataManager extends GroupLayoutStrategy {
    enum Mode {
        strict,
        loose
    }

    void setMode(Mode mode);
}
