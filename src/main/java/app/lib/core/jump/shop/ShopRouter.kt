package app.lib.core.jump.shop

import cn.briletia.gumpert.ecommerce.BaseECommerceHelper

/** Opens the links of the shop supplier (supplier 3, Taobao). */
object ShopRouter : BaseECommerceHelper()
