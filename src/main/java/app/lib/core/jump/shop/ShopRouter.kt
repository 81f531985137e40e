package app.lib.core.jump.shop

import androidx.fragment.app.FragmentActivity
import cn.briletia.gumpert.ecommerce.BaseECommerceHelper

/**
 * Links of the shop supplier (supplier_id 3). No supplier app or SDK is on board, so the link goes
 * back to the caller to be shown in the app.
 */
object ShopRouter : BaseECommerceHelper {
    override fun open(activity: FragmentActivity, url: String, callBack: BaseECommerceHelper.ECommerceResultCallBack) =
        callBack.onResult(false, url)
}
