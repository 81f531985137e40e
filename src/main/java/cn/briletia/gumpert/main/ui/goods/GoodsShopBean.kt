package cn.briletia.gumpert.main.ui.goods

/** The screens' name for the row of RecommendGoodsAdapter. */
typealias GoodsShopBean = app.goods.pay.GoodsShopItem
