package app.lib.core.jump.thirdparty

import cn.briletia.gumpert.ecommerce.BaseECommerceHelper

/** Opens the links of the third-party supplier (supplier 4). */
object ThirdPartyRouter : BaseECommerceHelper()
