/*
 * Builds a share action whose media depends on the share type: an image for PIC and EMPTY, or a
 * link card for WEB. It only attaches the media and does not start the share itself.
 */
package app.ad.reward

import android.app.Activity
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.WebShareContent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareHelper {
    fun createShareAction(
        activity: Activity,
        shareContent: WebShareContent
    ): ShareAction {
        return when (shareContent.shareType) {
            WebShareContent.ShareType.PIC -> {
                // The image is chosen in this order: a non-blank picurl, then the first entry of
                // picurls, then the bundled logo. For example, a blank picurl with two picurls
                // shares the first of them.
                val umImage = when {
                    shareContent.picurl.isNotBlank() -> UMImage(activity, shareContent.picurl)
                    shareContent.picurls.isNotEmpty() -> UMImage(activity, shareContent.picurls[0])
                    else -> UMImage(activity, R.drawable.logo_login)
                }
                ShareAction(activity).withMedia(umImage)
            }
            WebShareContent.ShareType.WEB -> {
                val umWeb = UMWeb(shareContent.link)
                umWeb.title = shareContent.title
                umWeb.description = shareContent.summary
                // A thumbnail is set only when imgurl is non-blank; otherwise the card has none.
                if (shareContent.imgurl.isNotBlank()) {
                    umWeb.setThumb(UMImage(activity, shareContent.imgurl))
                }
                ShareAction(activity).withMedia(umWeb)

            }
            WebShareContent.ShareType.EMPTY -> {
                val umImage = UMImage(activity, R.drawable.logo_login)
                ShareAction(activity).withMedia(umImage)
            }
        }
    }
}
