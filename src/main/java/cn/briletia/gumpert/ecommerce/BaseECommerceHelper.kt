package cn.briletia.gumpert.ecommerce

import androidx.fragment.app.FragmentActivity

/** Opens a goods link of an e-commerce supplier and reports back how it went. */
interface BaseECommerceHelper {
    fun open(activity: FragmentActivity, url: String, callBack: ECommerceResultCallBack)

    interface ECommerceResultCallBack {
        /** fail false: url is the page to show in the app. */
        fun onResult(fail: Boolean, url: String)
    }
}
