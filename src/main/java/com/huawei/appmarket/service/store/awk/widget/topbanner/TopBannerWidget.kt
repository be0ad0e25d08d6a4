/*
 * Supplies the banner layout and pixel size for a TopBannerBase, chosen from the card style and
 * card type given at construction, while the context, banner data and touch callback pass straight
 * to the base class.
 */
package com.huawei.appmarket.service.store.awk.widget.topbanner

import android.content.Context
import com.huawei.appmarket.service.store.awk.bean.BannerV9CardBean
import com.huawei.appmarket.service.store.awk.node.VerticalMultiTabsEntranceNode.CardStyle
import com.huawei.appmarket.service.store.awk.node.VerticalMultiTabsEntranceNode.CardType
import com.huawei.appmarket.service.store.awk.widget.topbanner.TopBannerBase.TouchCallback
import com.huawei.appmarket.wisedist.WiseDistConstants
import com.huawei.appmarket.wisedist.WiseDistDimens

/**
 *  vertical新Banner控件
 */
class TopBannerWidget(private val cardStyle: CardStyle, private val cardType: CardType, context: Context,
                      bannerDataList: List<BannerV9CardBean>, touchCallback: TouchCallback) :
        TopBannerBase(context, bannerDataList, touchCallback) {
    /**
     * Portrait cards pick their layout by card type; landscape cards share one layout whatever the
     * card type.
     */
    override fun getBannerLayout(): Int {
        return when (cardStyle) {
            CardStyle.Portrait -> {
                when (cardType) {
                    CardType.NewBanner -> WiseDistConstants.newBannerPortraitLayout
                    CardType.TwoLeafGrass -> WiseDistConstants.twoLeafGrassPortraitLayout
                }
            }
            CardStyle.Landscape -> {
                WiseDistConstants.bannerLandscapeLayout
            }
        }
    }

    /**
     * Reads the style's dimension resource in pixels and truncates the float, so 120.8 becomes
     * 120.
     */
    fun getBannerDimension(): Int {
        return context.resources
            .getDimension(
                when (cardStyle) {
                    CardStyle.Portrait -> WiseDistDimens.bannerPortraitDimen
                    CardStyle.Landscape -> WiseDistDimens.bannerLandscapeDimen
                }
            ).toInt()
    }
}
