package app.lib.core.jump.thirdparty

import androidx.fragment.app.FragmentActivity
import cn.briletia.gumpert.ecommerce.BaseECommerceHelper

/**
 * Links of third-party suppliers (supplier_id 4). No supplier app or SDK is on board, so the link
 * goes back to the caller to be shown in the app.
 */
object ThirdPartyRouter : BaseECommerceHelper {
    override fun open(activity: FragmentActivity, url: String, callBack: BaseECommerceHelper.ECommerceResultCallBack) =
        callBack.onResult(false, url)
}
