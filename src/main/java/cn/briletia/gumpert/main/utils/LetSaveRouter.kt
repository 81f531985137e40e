/*
 * Turns URL strings into screen navigation. route() sends http(s) URLs to WebViewActivity after
 * filling in the _screen_width and _platform placeholders. URLs that start with the app's
 * deep-link scheme go through resolveIntent, which maps the host to a CustomUrl and calls the
 * matching builder. The wallet, web and goods-detail builders can swap in a LoginActivity intent
 * that carries the real target class and a jump-after-login flag. Tab targets reuse MainActivity
 * with JUMP_TO_TAB_EXTRA, and the Share host shows a dialog instead of returning an intent.
 */
package cn.briletia.gumpert.main.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.router.BaseRouter
import cn.briletia.gumpert.common.router.RouterFlags
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.MainPageTabType
import cn.briletia.gumpert.main.model.beans.WebShareContent
import cn.briletia.gumpert.main.ui.account.can.WalletActivity
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.account.message.MessageActivity
import cn.briletia.gumpert.main.ui.benefits.BenefitsActivity
import cn.briletia.gumpert.main.ui.goods.GoodsDetailActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.privilege.PrivilegeTabActivity
import cn.briletia.gumpert.main.ui.web.WebViewActivity
import dialog.event.UserSession
import app.ad.reward.RewardShareDialog
import app.ad.reward.ShareHelper
import app.base.util.AppLog
import app.mobile.client.common.util.ScreenInfoUtil
import shared.core.app.common.util.ext.showToast
import java.util.EnumSet
import java.util.Locale

/**
 * 项目中用到的跳转统一在此处管理
 */
object LetSaveRouter : BaseRouter() {
    /**
     * Read from resources when the object is first touched, so BaseApplication.CONTEXT must
     * already be set by then; isDeepLink checks it as a plain, case-sensitive prefix.
     */
    private val deepLinkScheme = BaseApplication.CONTEXT.getString(R.string.deep_link_scheme)
    private const val MODE_ONE = 1
    private const val MODE_TWO = 2
    private const val MODE_THREE = 3
    private const val CHARSET_NAME = "UTF-8"
    private const val SCREEN_WIDTH_PARAM = "_screen_width"
    private const val PLATFORM_PARAM = "_platform"

    /**
     * Defaults to opening web URLs inside the app's WebViewActivity.
     */
    override fun route(context: Context, url: String): Boolean {
        return route(context, url, RouterFlags.FLAG_SHOW_IN_APP)
    }

    /**
     * Returns true only when an activity was started. Empty input, strings that are neither web
     * URLs nor deep links, and web URLs with any flag other than FLAG_SHOW_IN_APP or
     * FLAG_THIRD_PARTY_PAGE all give false.
     */
    override fun route(context: Context, url: String, flag: RouterFlags): Boolean {
        if (url.isEmpty()) return false
        if (URLUtil.isNetworkUrl(url)) {
            val realUrl = appendClientParams(context, url)
            if (flag == RouterFlags.FLAG_SHOW_IN_APP || flag == RouterFlags.FLAG_THIRD_PARTY_PAGE) {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra(WebViewActivity.EXTRA_URL, realUrl)
                // Starting an activity from a non-Activity context such as the Application
                // requires FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                if (flag == RouterFlags.FLAG_THIRD_PARTY_PAGE) {
                    intent.putExtra(WebViewActivity.EXTRA_NEED_ORIGIN_UA, true)
                }

                // Read from the URL as given, before placeholder substitution. Only a value that
                // parses to the integer 1 ("1", "01") sets NO_SCREEN; "true" or a missing
                // parameter leaves it off.
                val noScreenStr = Uri.parse(url).getQueryParameter("no_screen")
                if (noScreenStr != null && noScreenStr.toIntOrNull() == 1) {
                    intent.putExtra(WebViewActivity.NO_SCREEN, true)
                }
                context.startActivity(intent)
                return true
            }
        } else if (isDeepLink(url)) {
            try {
                val uri = Uri.parse(url)
                // A null intent (unknown host, or the Share host, which shows its own dialog)
                // makes route() return false. Exceptions from the builders, such as a non-numeric
                // need_login on a detail link, are logged below and also give false.
                val intent = resolveIntent(context, uri)
                if (intent != null) {
                    context.startActivity(intent)
                    return true
                }
            } catch (e: Exception) {
                AppLog.log("RedirectUtil", e.message.toString())
            }

        }

        return false
    }

    private fun createLoginIntent(context: Context): Intent {
        return Intent(context, LoginActivity::class.java)
    }

    /**
     * Replaces every occurrence of each placeholder; a URL without them comes back unchanged.
     */
    private fun appendClientParams(context: Context, url: String): String {
        return url.replace(
            SCREEN_WIDTH_PARAM,
            ScreenInfoUtil.getScreenWidth(context).toString()
        ).replace(PLATFORM_PARAM, "android")
    }

    private fun isDeepLink(url: String?): Boolean {
        return url != null && url.startsWith(deepLinkScheme)
    }

    /**
     * 列出自定义的url
     */
    enum class CustomUrl {
        MainPage,
        Login,
        Web,
        Mine,
        Message,
        Share,
        Wallet,
        Snapped,
        TaoTao,
        Privilege,
        Detail,
        Benefits;

        companion object {

            /**
             * Ignores case and underscores in the input, so "main_page" and "MAINPAGE" both give
             * MainPage and "tao_tao" gives TaoTao. This works because no constant name contains an
             * underscore; unknown names give null.
             */
            fun findByName(name: String): CustomUrl? {
                val cleanedName = name.toLowerCase(Locale.ROOT).replace("_", "")
                for (customUrl in EnumSet.allOf(CustomUrl::class.java)) {
                    if (customUrl.name.toLowerCase(Locale.ROOT) == cleanedName) {
                        return customUrl
                    }
                }
                return null
            }

        }
    }

    /**
     * Also callable directly. For a URI whose host is "mine" it returns a MainActivity intent with
     * the MINE tab extra plus FLAG_ACTIVITY_REORDER_TO_FRONT. A missing or unknown host shows a
     * toast and returns null.
     */
    fun resolveIntent(context: Context, uri: Uri): Intent? {
        val host = uri.host
        val customUrl = if (host != null) CustomUrl.findByName(host) else null

        val intent: Intent?

        var needResetTask = false       // bring an existing main page to the front

        if (customUrl == null) {
            context.showToast("您当前版本不支持，请升级至最新版本")
            return null
        }

        // The when is exhaustive over CustomUrl, which lets the val intent be definitely assigned,
        // so a new constant needs a branch here or compilation fails.
        when (customUrl) {
            CustomUrl.MainPage -> {
                intent = createNewHomeIntent(context)
                needResetTask = true
            }
            CustomUrl.Login -> intent = createLoginIntent(context)
            CustomUrl.Detail -> intent = createGoodsDetailIntent(context, uri)
            CustomUrl.Privilege -> intent = createPrivilegeIntent(context)
            CustomUrl.Benefits -> intent = createBenefitsIntent(context)
            CustomUrl.Mine -> {
                intent = createMineIntent(context)
                needResetTask = true
            }
            CustomUrl.Snapped -> {
                intent = createSnappedIntent(context)
                needResetTask = true
            }
            CustomUrl.TaoTao -> {
                intent = createTaoTaoIntent(context)
                needResetTask = true
            }
            CustomUrl.Message -> intent = createMessageIntent(context)
            CustomUrl.Web -> intent = createWebViewIntent(context, uri)
            CustomUrl.Share -> {
                handleShare(context, uri)
                intent = null
            }
            CustomUrl.Wallet -> intent = createWalletIntent(context, uri)
        }

        // Flags are added after the builder runs, so they also apply when a builder swapped in a
        // LoginActivity intent.
        if (intent != null) {
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (needResetTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }
        return intent
    }

    /**
     * If need_login is 1 and no user is logged in, the result targets LoginActivity with
     * WebViewActivity as the target class. The url and title extras are then put on whichever
     * intent was chosen. A non-numeric need_login is ignored, and a missing url leaves EXTRA_URL
     * unset.
     */
    private fun createWebViewIntent(context: Context, uri: Uri): Intent {
        var intent = Intent(context, WebViewActivity::class.java)
        try {
            val url = uri.getQueryParameter("url")
            val title = uri.getQueryParameter("title")
            var loginIntent: Intent? = null
            val needLogin = uri.getQueryParameter("need_login")
            try {
                if (needLogin != null && needLogin.toInt() == 1 && !UserSession.isLogin()) {
                    loginIntent = Intent(context, LoginActivity::class.java)
                }
            } catch (e: NumberFormatException) {
                //Ignore
            }

            if (loginIntent != null) {
                try {
                    intent = loginIntent
                    loginIntent.putExtra(
                        LoginActivity.EXTRA_TARGET_CLASS,
                        WebViewActivity::class.java
                    )
                    loginIntent.putExtra(LoginActivity.EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN, true)
                } catch (e: NumberFormatException) {
                } catch (e: Exception) {
                    return intent
                }

            }

            if (!StringUtils.isEmpty(url)) {
                intent.putExtra(WebViewActivity.EXTRA_URL, url)
                intent.putExtra(WebViewActivity.EXTRA_TITLE, title)
            }
        } catch (e: Exception) {
            //ignore
        }

        return intent
    }

    /**
     * The uri is not read. Logged-out users get LoginActivity with WalletActivity as the target
     * and the jump-after-login flag.
     */
    private fun createWalletIntent(context: Context, uri: Uri): Intent {
        var intent: Intent
        if (!UserSession.isLogin()) {
            intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(LoginActivity.EXTRA_TARGET_CLASS, WalletActivity::class.java)
            intent.putExtra(LoginActivity.EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN, true)
        } else {
            intent = Intent(context, WalletActivity::class.java)
        }
        return intent
    }

    private fun createMessageIntent(context: Context): Intent {
        return Intent(context, MessageActivity::class.java)
    }

    /**
     * CLEAR_TOP with SINGLE_TOP hands the intent to an existing MainActivity in the task instead
     * of stacking a new one, and JUMP_TO_TAB_EXTRA picks the tab. The Mine, TaoTao and Snapped
     * builders below differ only in the tab value.
     */
    private fun createNewHomeIntent(context: Context): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(
            MainActivity.JUMP_TO_TAB_EXTRA,
            MainPageTabType.NEWHOME
        )
        return intent
    }
    private fun createMineIntent(context: Context): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra(MainActivity.JUMP_TO_TAB_EXTRA, MainPageTabType.MINE)
        return intent
    }
    private fun createTaoTaoIntent(context: Context): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(
            MainActivity.JUMP_TO_TAB_EXTRA,
            MainPageTabType.TAOTAO
        )
        return intent
    }
    private fun createSnappedIntent(context: Context): Intent {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(
            MainActivity.JUMP_TO_TAB_EXTRA,
            MainPageTabType.SNAPPED
        )
        return intent
    }
    /**
     * 跳转到商品详情
     */
    private fun createGoodsDetailIntent(context: Context, uri: Uri): Intent {
        var intent = Intent(context, GoodsDetailActivity::class.java)
        val goodId = uri.getQueryParameter("id")
        val bundle = Bundle()
        bundle.putString(GoodsDetailActivity.EXTRA_GOODS_ID, goodId)
        val needLogin = uri.getQueryParameter("need_login")
        if (needLogin != null && needLogin.toInt() == 1 && !UserSession.isLogin()) {
            intent = Intent(context, LoginActivity::class.java)
            intent.putExtras(bundle)
            intent.putExtra(LoginActivity.EXTRA_TARGET_CLASS, GoodsDetailActivity::class.java)
            intent.putExtra(LoginActivity.EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN, true)
        }
        intent.putExtras(bundle)
        return intent
    }

    private fun createPrivilegeIntent(context: Context): Intent {
        return Intent(context, PrivilegeTabActivity::class.java)
    }
    private fun createBenefitsIntent(context: Context): Intent {
        return Intent(context, BenefitsActivity::class.java)
    }

    /**
     * Missing parameters become empty strings. Type "2" builds an image share holding only picurl,
     * and any other type builds a link share from title, summary, link and imgurl. The dialog
     * needs a FragmentActivity's support fragment manager, so other contexts show nothing.
     */
    private fun handleShare(context: Context, uri: Uri) {
        val type = uri.getQueryParameter("type") ?: ""
        val title = uri.getQueryParameter("title") ?: ""
        val summary = uri.getQueryParameter("summary") ?: ""
        val imageUrl = uri.getQueryParameter("imgurl") ?: ""
        val link = uri.getQueryParameter("link") ?: ""
        val content: WebShareContent
        if (type == "2") {
            // image share
            content = WebShareContent()
            content.picurl = imageUrl
        } else {
            content = WebShareContent()
            content.title = title
            content.summary = summary
            content.link = link
            content.imgurl = imageUrl
        }

        if (context is FragmentActivity) {
            val shareAction = ShareHelper.createShareAction(context, content)
            val fm = context.supportFragmentManager
            RewardShareDialog.show(shareAction, fm)
        }
    }

}
