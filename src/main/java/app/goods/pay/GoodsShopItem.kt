package app.goods.pay

import cn.briletia.gumpert.main.model.beans.CommonService
import cn.briletia.gumpert.main.model.beans.RecommendGood
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of RecommendGoodsAdapter: a goods (itemType 1, RecommendGoodsAdapter.ITEM_TYPE_DETAIL) or
 * an activity card (itemType 2, ITEM_TYPE_HOME).
 */
data class GoodsShopItem(
    val good: RecommendGood? = null,
    val goodAd: CommonService? = null,
    override val itemType: Int = 1
) : MultiItemEntity
