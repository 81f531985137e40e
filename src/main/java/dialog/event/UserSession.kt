package dialog.event

import android.content.Context
import app.account.api.AccountRepository
import app.account.api.AppRequests
import app.common.utils.JsonUtils
import app.core.AppScope
import app.core.kit.common.router.Router
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.model.APIResult
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.UserInfoChangedEvent
import cn.briletia.gumpert.main.events.UserLoginEvent
import cn.briletia.gumpert.main.events.UserLogoutEvent
import cn.briletia.gumpert.main.model.beans.LoginResponse
import cn.briletia.gumpert.main.model.beans.UserInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * The signed-in user: the access token and the user's info, kept in their own preferences file
 * so that they outlive a restart. A change is posted as UserLoginEvent, UserInfoChangedEvent or
 * UserLogoutEvent.
 */
object UserSession {
    private const val FILE = "user_session"
    private const val KEY_TOKEN = "token"
    private const val KEY_EXPIRES_AT = "expires_at"
    private const val KEY_USER = "user"

    private fun prefs() = BaseApplication.CONTEXT.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun getAccessToken(): String = prefs().getString(KEY_TOKEN, "") ?: ""

    fun isLogin(): Boolean = getAccessToken().isNotEmpty()
    fun isLoggedIn() = isLogin()

    /** Signed in, but the token's lifetime is over. */
    fun isLoginExpired(): Boolean {
        val expiresAt = prefs().getLong(KEY_EXPIRES_AT, 0L)
        return isLogin() && expiresAt in 1..System.currentTimeMillis()
    }

    fun isVip(): Boolean = get()?.vip_status == 1

    fun get(): UserInfo? = prefs().getString(KEY_USER, null)?.let { JsonUtils.fromJson(it, UserInfo::class.java) }

    fun saveLogin(response: LoginResponse) {
        val expiresAt = if (response.expires_in > 0) System.currentTimeMillis() + response.expires_in * 1000L else 0L
        prefs().edit()
            .putString(KEY_TOKEN, response.token)
            .putLong(KEY_EXPIRES_AT, expiresAt)
            .putString(KEY_USER, JsonUtils.toJson(response.user_info ?: UserInfo()))
            .commit()
        LiveEventBus.get(UserLoginEvent::class.java).post(UserLoginEvent(response.user_info ?: UserInfo()))
    }

    fun put(user: UserInfo) {
        prefs().edit().putString(KEY_USER, JsonUtils.toJson(user)).commit()
    }

    /**
     * Reads the user's info from the server again and tells the pages. (put alone tells none: Mine stores the
     * info of each config it loads, and the main page rebuilds its tabs, Mine with them, on a change.)
     */
    fun refresh() {
        if (!isLogin()) return
        AppScope.launch {
            val result = AccountRepository.getUserInfo()
            if (result is APIResult.Success) result.data.user_info?.let {
                put(it)
                LiveEventBus.get(UserInfoChangedEvent::class.java).post(UserInfoChangedEvent(it))
            }
        }
    }

    fun logout() {
        if (!isLogin()) return
        prefs().edit().clear().commit()
        LiveEventBus.get(UserLogoutEvent::class.java).post(UserLogoutEvent())
    }

    /** Opens the login page. */
    fun login(context: Context) {
        Router.open(context, context.getString(R.string.deep_link_scheme) + "://login")
    }

    /** Reports a step of a funnel (an ad shown, clicked, rewarded ...) to the server. */
    fun track(name: String, type: String, code: String) {
        AppScope.launch { AppRequests.reportEvent(name, type, code, "") }
    }
}
