/*
 * Asks Umeng for WeChat's platform info and turns each of the listener's three outcomes into a
 * WxLoginResult, carrying the auth code only when one came back.
 */
package cn.briletia.gumpert.umeng

import android.app.Activity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/** WeChat sign-in through Umeng; the result comes back on the main thread. */
object WxLogin {

    fun login(activity: Activity, onResult: (WxLoginResult) -> Unit) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA?) {}

            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                // A completion without a "code" entry counts as a failure, the same as onError.
                val code = data?.get("code")
                onResult(if (code.isNullOrEmpty()) WxLoginResult("微信授权失败") else WxLoginResult("微信授权成功", code))
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                onResult(WxLoginResult("微信授权失败"))
            }

            // Cancelling gets its own message and no code.
            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                onResult(WxLoginResult("微信授权已取消"))
            }
        })
    }
}
